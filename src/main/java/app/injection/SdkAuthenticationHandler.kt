package app.injection

import app.errors.logging.logException
import com.teldevo.environment.EnvironmentErrorCategory
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import network.AuthToken
import app.injection.SessionHelper.toUserId

/**
 * Keeps the token the environment SDK authenticates its requests with in step with the user's
 * session: the user's token once signed in, none once signed out, handed to the loaded environment.
 */
class SdkAuthenticationHandler(private val userSession: UserSession, private val environmentProvider: EnvironmentProvider) {

    private val token = MutableStateFlow<AuthToken?>(null)

    private var subscription: Disposable? = null

    /** The token for the SDK's requests, or null while nobody is signed in. */
    val authToken: StateFlow<AuthToken?>
        get() = token

    /** Takes the session's current token and follows its sign-ins and sign-outs; once only. */
    fun start() {
        if (subscription != null) return
        token.value = userSession.token.toUserId()
        subscription = userSession.observeChanges()
            .filter { it == UserSession.SessionEvent.SIGN_IN || it == UserSession.SessionEvent.SIGN_OUT }
            .subscribe(
                {
                    token.value = userSession.token.toUserId()
                    environmentProvider.setAuthToken(token.value)
                },
                { it.logException(EnvironmentErrorCategory.instance.sdk2) },
            )
    }
}
