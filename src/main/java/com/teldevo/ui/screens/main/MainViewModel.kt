/*
 * Moves the main screen through LoadSettings, then CheckConsent, then Loaded. It keeps the current
 * state in two holders: `state` comes from restoreLiveData under STATE_KEY, and `mutableState` is
 * a plain MutableLiveData. Each transition writes both holders, so `uiState` and `liveState` match
 * after it. On creation it starts the session syncer and collects the error channel, passing each
 * non-null throwable to postError. openTabs and openConsentLanding post routes built by the
 * injected factories.
 */
package com.teldevo.ui.screens.main

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import androidx.lifecycle.MutableLiveData
import app.extensions.readOnly
import app.state.MutableCalendarState
import routes.OpenConsentLandingRouteFactory
import app.session3.OpenTabsRouteFactory
import app.session3.ErrorChannel
import app.session3.SessionSyncer
import tracking.Tracker
import app.savedstate.BaseViewModel

class MainViewModel(
    private val openConsentLandingRouteFactory: OpenConsentLandingRouteFactory,
    private val openTabsRouteFactory: OpenTabsRouteFactory,
    savedStateHandle: SavedStateHandle,
    sessionObserver: SessionSyncer,
    mainErrorState: ErrorChannel,
    override var tracker: Tracker,
) : BaseViewModel(savedStateHandle) {
    sealed class MainState : Parcelable {

        @Parcelize
        data object LoadSettings : MainState()

        @Parcelize
        data object CheckConsent : MainState()

        @Parcelize
        data object Loaded : MainState()
    }

    /**
     * Starts at LoadSettings unless restoreLiveData yields a value already stored under STATE_KEY.
     */
    private val state = restoreLiveData(MutableCalendarState<MainState>(MainState.LoadSettings), STATE_KEY)
    val uiState = state.readOnly()

    private val mutableState = MutableLiveData<MainState>()
    val liveState = mutableState.readOnly()

    init {
        sessionObserver.start(this, tracker)
        // Without this copy, `liveState` stays empty until the first transition, even when `state`
        // came back as CheckConsent.
        mutableState.value = state.value
        launch {
            mainErrorState.flow.filterNotNull().collect { throwable ->
                handleError(throwable)
                // The handled throwable is passed back to the channel, so clearing targets that
                // exact error.
                mainErrorState.clearIfLatest(throwable)
            }
        }
    }

    private fun setLoaded() {
        state.value = MainState.Loaded
        mutableState.value = MainState.Loaded
    }

    fun openTabs() {
        postRoute(openTabsRouteFactory.createRoute(Unit))
        // The route is posted first, then both holders become Loaded.
        setLoaded()
    }

    fun onSettingsLoaded() {
        tracker.structured(TrackingScreen.CONFIGURATION)
            .categoryAndAction("configuration", "settings_loaded")
            .track()
        // The tracking event fires before the state changes.
        state.value = MainState.CheckConsent
        mutableState.value = MainState.CheckConsent
    }

    fun openConsentLanding() {
        postRoute(openConsentLandingRouteFactory.createRoute(Unit))
    }

    private fun handleError(throwable: Throwable) {
        postError(throwable)
    }

    override val trackingData = TrackingScreen.UNKNOWN.remember()

    override val isTrackingEnabled = false

    companion object {
        private const val STATE_KEY = "main_view_model_state"
    }
}
