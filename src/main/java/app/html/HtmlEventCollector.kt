/*
 * Watches the environment stream and reacts to the change events of every state it emits. HTML
 * content events go to the HTML handler, and QrGenerationOptions events sign the user out and post
 * a navigation action. Control runs from startCollecting, through SessionFlowCollector once per
 * state and HtmlEventEmitter once per change, and ends in dispatchEvent.
 */
package app.html

import app.activity.ActivityActionStore
import app.autocomplete.AutocompleteUiState
import app.coroutines.AppCoroutineScope
import app.environment.EnvironmentStore as AllLoadedState
import app.environment.HtmlContentUpdate as LoaderPolicy
import app.environment.EnvironmentUpdate as LoaderProxy
import app.environment.SessionExpiredUpdate as QrGenerationOptions
import app.htmlhandler.HtmlHandler
import app.injection.EnvironmentProvider
import app.injection.UserSession
import app.navigation4.RouteNavigator
import com.teldevo.shared.common.errors.exceptions.webservices.HtmlResponseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.nio.charset.StandardCharsets

class HtmlEventCollector(
    private val environmentProvider: EnvironmentProvider,
    private val scope: AppCoroutineScope,
    private val htmlHandler: HtmlHandler,
    private val userSession: UserSession,
    private val activityActionHandler: ActivityActionStore,
) {
    fun startCollecting() {
        scope.launch {
            // Passing this coroutine's own scope makes each per-state collection a child of it, so
            // cancelling this job stops those collections too.
            environmentProvider.environments.collect(SessionFlowCollector(this, this@HtmlEventCollector))
        }
    }

    private class SessionFlowCollector(
        private val scope: CoroutineScope,
        private val collector: HtmlEventCollector,
    ) : FlowCollector<AllLoadedState> {

        override suspend fun emit(value: AllLoadedState) {
            emitSession(value)
        }

        private fun emitSession(session: AllLoadedState) {
            // Launching keeps emit from suspending on the changes flow. If that flow never
            // completed, later states would never be received. Each state's changes are then
            // collected alongside those of earlier states.
            scope.launch {
                session.changes.collect(HtmlEventEmitter(collector))
            }
        }
    }

    private class HtmlEventEmitter(
        private val collector: HtmlEventCollector,
    ) : FlowCollector<LoaderProxy> {

        override suspend fun emit(value: LoaderProxy) {
            emitEvent(value)
        }

        private fun emitEvent(event: LoaderProxy) {
            collector.dispatchEvent(event)
        }
    }

    private fun dispatchEvent(event: LoaderProxy) {
        when (event) {
            is LoaderPolicy -> {
                // The encoding passed with content from these events is always the charset name
                // "UTF-8".
                htmlHandler.handleHtmlResponse(
                    HtmlResponseException(
                        "Html content received",
                        event.htmlContent(),
                        StandardCharsets.UTF_8.toString(),
                    ),
                )
            }

            is QrGenerationOptions -> {
                // The user is signed out (resetState) before the navigation action is posted.
                userSession.signOut()
                activityActionHandler.postActivityAction(RouteNavigator(AutocompleteUiState()))
            }

            else -> { /* Do nothing. */
            }
        }
    }
}
