/*
 * Backs the help screen by mirroring chat availability into an observable State and routing taps
 * to chat, the contact form or a help-center tab, tracking each one. Availability collection
 * restarts on every onResume and stops when release cancels scope. currentStep is kept across
 * saveState and restoreState under a single bundle key.
 */
package com.teldevo.ui.screens.help

import android.os.Bundle

import app.base.BaseViewModel
import app.chat.session.ChatRepository
import app.chat.session.ChatUiActivityHook
import app.chat.session.ChatUiSessionController
import app.resources.StringResources

import app.state.MutableCalendarState

import tracking.Tracker
import tracking.TrackingEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import routes.OpenCustomTabRouteFactory

import com.teldevo.shared.common.tracking.TrackingScreen

import app.support.SupportRoute

import environment.EnvironmentSettings

import app.extensions.readOnly as asStateFlow
import app.flow.update

class HelpViewModel(
    tracker: Tracker,
    private val initialStep: String,
    private val trackingProperty: String,
    private val chatController: ChatRepository,
    private val chatUiSessionController: ChatUiSessionController,
    private val environmentSettings: EnvironmentSettings,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory
) : BaseViewModel(tracker) {

    /**
     * showChatButton starts false, so openChat ignores taps until the availability flow emits
     * true.
     */
    data class State(
        val showChatButton: Boolean = false
    )

    /**
     * Here currentStep is assigned only in restoreState from a non-null bundle, and saveState
     * reads it, so it must be set before state is saved.
     */
    lateinit var currentStep: String

    private var collectJob: Job? = null
    private val chatState = MutableCalendarState(State())
    val chatStateFlow = chatState.asStateFlow()

    private fun observeChatState() {
        // Cancelling the earlier job keeps a single collector when onResume runs repeatedly;
        // without it, each resume would add another collector writing to the same state.
        collectJob?.cancel()
        collectJob = scope.launch {
            val flow = chatController.availabilityFlow()
            flow.collect { showChatButton ->
                chatState.update { it.copy(showChatButton = showChatButton) }
            }
        }
    }

    private fun trackOfferHelpTap(label: String) {
        tracker.structured(trackingScreen).categoryAndAction("offer_help", "tap", label).track()
    }

    fun openChat() {
        // The check reads the latest state value at tap time, so a tap while the button is hidden
        // does nothing.
        if (chatState.value.showChatButton) {
            scope.launch {
                // Navigation and both tracking events wait until createClient returns; if it
                // throws, none of them run.
                val session = chatUiSessionController.createClient()
                navigate(ChatUiActivityHook(session))
                trackOfferHelpTap("chat")

                tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.HELP_CHAT).track()
            }
        }
    }

    fun openContactUs(source: String? = null) {
        trackOfferHelpTap("contact_us")
        navigate(SupportRoute.ContactFormRoute(StringResources.cfg_feedback_email, StringResources.cfg_apps_email, source))
    }

    fun openFaq() {
        // The custom tab is built from the help-center URL in environmentSettings, and this
        // navigation happens before the FAQ screen view and the tap label are tracked.
        navigate(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(environmentSettings.helpCenterUrl())))
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.FAQ).track()
        trackOfferHelpTap("help_center")
    }

    fun trackScreenTap(trackingScreen: TrackingScreen, category: String, label: String) {
        // Unlike trackOfferHelpTap, the caller supplies the screen and category, and
        // trackingProperty from the constructor is added to the event.
        tracker.structured(trackingScreen).categoryAndAction(category, "tap", label, trackingProperty).track()
    }

    override fun release() {
        super.release()
        // Cancelling scope also stops the availability collector and any openChat coroutine that
        // is still pending.
        scope.cancel()
    }

    override fun saveState(state: Bundle) {
        state.putString(STATE_CURRENT_STEP, currentStep)
        super.saveState(state)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)

        if (bundle != null) {
            // If the key is missing, initialStep is used. A null bundle leaves currentStep
            // untouched.
            currentStep = bundle.getString(STATE_CURRENT_STEP, initialStep)
        }
    }

    override fun onResume() {
        super.onResume()
        observeChatState()
    }

    companion object {
        private const val STATE_CURRENT_STEP = "state_current_step"
    }
}
