/*
 * Holds the state of the help info screen. The HelpItemModel stored in the saved state becomes a
 * fixed title and answer. A link tap opens a custom tab and sends two tracking events.
 */
package com.teldevo.ui.screens.detailshelp.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.teldevo.shared.common.model.DetailsHelpResult
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel
import routes.OpenCustomTabRouteFactory
import tracking.TrackingEvent
import tracking.forScreen
import app.savedstate.BaseViewModel

class DetailsHelpInfoViewModel(
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(savedStateHandle) {

    override val trackingData = TrackingScreen.OFFER_HELP_QUESTION.remember()
    /**
     * checkNotNull throws IllegalStateException while the view model is being built if the
     * activity was started without the params extra.
     */
    private val params: DetailsHelpViewModel.HelpItemModel =
        checkNotNull(savedStateHandle.get<DetailsHelpViewModel.HelpItemModel>(DetailsHelpInfoActivity.ARG_PARAMS))
    /**
     * Set once from params and never changed afterwards, so observers receive a single State.
     */
    private val content = MutableLiveData(
        State(
            title = params.title,
            answer = params.answer,
        )
    )
    val state: LiveData<State> = content

    /**
     * Posts the custom tab route first. It then tracks a screen view for the link and a tap action
     * whose label is the url.
     */
    fun onUrlClicked(url: String) {
        postRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(url)))
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.OFFER_HELP_QUESTION_LINK).track()
        tracker.forScreen(trackingData.screen).withAction(
            "offer_help_question",
            "tap",
            url,
        ).track()
    }

    data class State(
        val title: String?,
        val answer: DetailsHelpResult.Entry,
    )
}
