/*
 * Watches user session events, converted from an Rx stream to a Flow, in the app coroutine scope.
 * It clears the stored conversation whenever a sign-out event arrives.
 */
package conversation.ui

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import app.coroutines.AppCoroutineScope
import conversation.ConversationProvider
import app.injection.UserSession

class ConversationSignOutObserver(
    private val conversationProvider: ConversationProvider,
    private val scope: AppCoroutineScope,
    private val userSession: UserSession,
) {

    // Skips the first emission and clears the conversation once the user signs out
    fun start() {
        // Each start call launches an additional collector that lives as long as the scope.
        userSession.observeChanges()
            .asFlow()
            .drop(1)
            .onEach { event ->
                if (event == UserSession.SessionEvent.SIGN_OUT) {
                    conversationProvider.clear()
                }
            }
            .launchIn(scope)
    }
}
