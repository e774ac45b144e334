package com.teldevo.ui.screens.detailshelp.info

import androidx.lifecycle.SavedStateHandle
import com.teldevo.shared.common.model.DetailsHelpResult
import com.teldevo.shared.common.tracking.TrackingScreen
import com.teldevo.ui.screens.detailshelp.DetailsHelpViewModel
import routes.OpenCustomTabRouteFactory
import extensions.kmpStateFlow
import extensions.retrieveArgsFromSavedState
import state.MutableState
import tracking.TrackingEvent
import app.savedstate.BaseViewModel

class DetailsHelpInfoViewModel(
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(savedStateHandle) {

    override val trackingData = screenTracking(TrackingScreen.OFFER_HELP_QUESTION)
    private val params: DetailsHelpViewModel.HelpItemModel =
        savedStateHandle.retrieveArgsFromSavedState("details_help_info_activity_params")
    private val content = MutableState(
        State(
            title = params.title,
            answer = params.answer,
        )
    )
    val state = content.kmpStateFlow()

    fun onUrlClicked(url: String) {
        postRoute(openCustomTabRouteFactory.create(OpenCustomTabRouteFactory.OpenCustomTabRequest(url)))
        tracker.createEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.OFFER_HELP_QUESTION_LINK).track()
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
