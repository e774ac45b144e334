/*
 * Drives an offer's help screen. It loads help entries from the details API into state that
 * survives in the saved-state handle, keeps a chat-button flag in step with chat availability, and
 * turns taps into posted routes plus tracking events. Loading and chat observation start at
 * construction and start again whenever connectivity returns. The help list is fetched only while
 * it is empty, so a restored state skips the request, and the tap handlers read both that state
 * and the route arguments decoded from the same handle.
 */
package com.teldevo.ui.screens.detailshelp

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import api.DetailsApi
import com.teldevo.shared.common.model.DetailsHelpResult
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.detailshelp.info.DetailsHelpInfoRoute
import remoteconfig.RemoteConfig
import remoteconfig.isFeatureEnabled
import contact.ContactRoute
import app.costs.OpenCostsAction
import environment.EnvironmentSettings
import app.config.keys.AppFeature
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.parcelize.Parcelize
import app.state.MutableCalendarState
import routes.OpenContactFormRouteFactory
import routes.OpenCustomTabRouteFactory
import app.services.ConnectivityMonitor
import costitems.OfferSource
import app.resources.StringResources
import tracking.TrackingEvent
import tracking.forScreen
import app.savedstate.BaseViewModel

class DetailsHelpViewModel(
    private val detailsApi: DetailsApi,
    private val environmentSettings: EnvironmentSettings,
    private val remoteConfig: RemoteConfig,
    private val chatController: HelpChat,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val openContactFormRouteFactory: OpenContactFormRouteFactory,
    networkStateListener: ConnectivityMonitor,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle) {

    override val trackingData = TrackingScreen.OFFER_HELP.remember()
    /**
     * Holds the running chat-availability collection so observeChat can cancel it first; without
     * that, each reconnect or reload would add another collector writing to the state.
     */
    private var chatJob: Job? = null

    /**
     * Restored under the key "state", which is why State and HelpItemModel are Parcelable.
     */
    private val _state = restoreLiveData(
        MutableCalendarState(State()),
        "state"
    )
    val state: androidx.lifecycle.LiveData<State> = _state

    /** The current state, for the menu. */
    val stateFlow: State get() = _state.value

    private val args = DetailsHelpRoute.fromSavedStateHandle(savedStateHandle)

    @Parcelize
    data class State(
        val helpItems: List<HelpItemModel> = emptyList(),
        val showChatButton: Boolean = false
    ) : Parcelable

    @Parcelize
    data class HelpItemModel(
        val type: String,
        val title: String,
        val answer: DetailsHelpResult.Entry,
        val titleResourceId: Int? = null
    ) : Parcelable

    init {
        if (_state.value.helpItems.isEmpty()) {
            loadHelpResult()
        }
        observeChat()
        // Runs on every transition to connected: it refetches only while no items are loaded, but
        // it always resubscribes to chat availability.
        launch {
            networkStateListener.connectedFlow.filter { it }.collect {
                if (_state.value.helpItems.isEmpty()) {
                    loadHelpResult()
                }
                observeChat()
            }
        }
    }

    /**
     * Each completed fetch replaces helpItems as a whole rather than appending, so repeated
     * reloads do not duplicate entries; showChatButton is carried over by the copy.
     */
    private fun loadHelpResult() = launch {
        val data = detailsApi.getDetailsHelp(
            args.offerIdForDetails,
            args.searchParams.toExportMap()
        ).await()

        _state.value = _state.value.let { state ->
            // Entries without a question paragraph have no title and are skipped
            val items = data.content
                .filter { it.question.content.firstOrNull()?.paragraph != null }
                .map { HelpItemModel(it.type, it.question.content.first().paragraph!!, it.answer) }
            // The extra entry goes last, with an empty title and a one-element answer holding an
            // empty string, and its label comes from titleResourceId; onHelpItemClicked recognises
            // it by the type "report_abuse".
            val allItems = if (remoteConfig.isFeatureEnabled(AppFeature.ReportAbuse)) {
                items + HelpItemModel(
                    type = "report_abuse",
                    title = "",
                    answer = DetailsHelpResult.Entry(listOf(DetailsHelpResult.EntryContent("", null))),
                    titleResourceId = StringResources.app_help_report_abuse
                )
            } else {
                items
            }
            state.copy(
                helpItems = allItems
            )
        }
    }

    private fun observeChat() {
        chatJob?.cancel()
        chatJob = launch {
            chatController.availabilityFlow().collect { isEnabled ->
                _state.value = _state.value.copy(showChatButton = isEnabled)
            }
        }
    }

    /**
     * Does nothing while chat is reported unavailable, so a tap made before the first availability
     * value arrives is dropped.
     */
    fun openChatIfEnabled() {
        if (_state.value.showChatButton) {
            launch {
                postRoute(chatController.openChatRoute())
                trackTapEvent("chat")
                tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.HELP_CHAT).track()

            }
        }
    }

    fun onContactUsClicked() {
        trackTapEvent("contact_us")
        // The feature flag picks the in-app contact form built from the route arguments; otherwise
        // an email route is built from two configured string resources.
        val route = if (remoteConfig.isFeatureEnabled(AppFeature.ContactForm)) {
            openContactFormRouteFactory.create(
                OpenContactFormRouteFactory.Args(
                    niceId = args.niceId,
                    offerId = args.offerIdForDetails,
                    filter = args.searchParams
                )
            )
        } else {
            ContactRoute.EmailContact(
                StringResources.cfg_feedback_email,
                StringResources.cfg_apps_email
            )
        }
        postRoute(route)
    }

    fun onHelpCenterClicked() {
        postRoute(
            openCustomTabRouteFactory.create(
                OpenCustomTabRouteFactory.OpenCustomTabRequest(
                    environmentSettings.helpCenterUrl()
                )
            )
        )
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.FAQ).track()

        trackTapEvent("help_center")
    }

    fun onHelpItemClicked(helpItem: HelpItemModel) {
        // The appended report entry opens the contact form with a fixed subject instead of showing
        // an answer.
        if (helpItem.type == "report_abuse") {
            postRoute(
                openContactFormRouteFactory.create(
                    OpenContactFormRouteFactory.Args(
                        niceId = args.niceId,
                        offerId = args.offerIdForDetails,
                        filter = args.searchParams,
                        subject = "6"
                    )
                )
            )
        } else {
            val isPriceType = helpItem.type == "price" || helpItem.type == "extraCosts"
            val action = when {
                // Price entries open the costs view only when the route carries priceDetails. For
                // example, type "extraCosts" with null priceDetails falls through to the plain
                // answer route.
                args.priceDetails != null && isPriceType -> OpenCostsAction(
                    source = OfferSource(
                        priceDetails = args.priceDetails
                    ),
                    showPrice = true
                )
                else -> DetailsHelpInfoRoute(helpItem)
            }
            postRoute(action)
        }
        // Tracked for both branches, with the item type as the link id.
        trackTapEvent(helpItem.type)
    }

    /**
     * Unlike the connectivity path, this fetches even when items are already shown.
     */
    fun reload() {
        loadHelpResult()
        observeChat()
    }

    /**
     * All tap events share the category "offer_help" and the action "tap", and only the link id
     * varies.
     */
    private fun trackTapEvent(linkId: String) {
        tracker.forScreen(trackingData.screen)
            .withAction("offer_help", "tap", linkId)
            .send()
    }
}
