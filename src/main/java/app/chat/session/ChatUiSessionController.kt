/*
 * Creates the chat UI client once and caches it until an error or session-end callback clears it.
 * availabilityFlow turns true after a build succeeds and false when either callback fires;
 * ChatRepository reads it to report no agents while a client is active.
 */
package app.chat.session

import android.content.Context
import app.resources.R
import app.minoza.ChatLeadSubmitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Creates and caches the chat UI client and reports whether one is active.
 */
class ChatUiSessionController(
    private val context: Context,
    private val chatConfigurationProvider: ChatLeadSubmitter
) {

    /** Current chat UI client; cleared when the session ends. */
    private var clientInstance: Vd.f_2? = null
    private val _availabilityFlow = MutableStateFlow(false)
    val availabilityFlow: StateFlow<Boolean> get() = _availabilityFlow

    private fun createClientConfig(session: Cd.f_2) =
        Vd.g_2.b_2()
            .t(session)
            .u(false)
            .s(R.drawable.ic_avatar_default)
            .r()

    suspend fun createClient(): ChatSession {
        // A cached client is returned without submitting a new lead.
        clientInstance?.let { return ChatSession(it) }

        val config = chatConfigurationProvider.submitLead()

        val future = Vd.e
            .a(createClientConfig(config))
            .b(context)

        // Suspends until the build resolves; a failure is rethrown to the caller and nothing is
        // cached.
        val raw = awaitResult(future)
        val created = (raw as Vd.f_2)
            .i(object : Cd.n_2 {
                override fun B(error: Ud.d_2) {
                    _availabilityFlow.value = false
                    clientInstance = null
                }
                override fun m(message: Ud.j_2) {}
            })
            .c(object : Vd.h_2 {
                override fun a() {}
                override fun b() {
                    _availabilityFlow.value = false
                    // Calls h on the cached client before dropping the reference, which the error
                    // callback does not do.
                    clientInstance?.h()
                    clientInstance = null
                }
            })

        clientInstance = created
        _availabilityFlow.value = true
        return ChatSession(created)
    }
}
