/*
 * Drives the consent landing screen: it holds whether the user is from the EU as saveable state
 * and turns screen events into navigation and consent actions. Construction starts
 * consentFacadeHandler.initialize() in a coroutine, and the EU flag is read once from environment
 * settings to seed stateFlow. handleEvent opens the privacy policy through navigation only.
 * Opening preferences and accepting all first notify a lazily built ConsentFacade, then either
 * post a route or launch the handler's acceptAll.
 */
package consent.landing

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.teldevo.feature.consent.ConsentErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import consent.ConsentFacade
import consent.ConsentFacadeHandler
import environment.EnvironmentSettings
import app.errors.logging.ErrorSubCategory
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import routing.OpenConsentPreferencesRouteFactory
import routes.OpenCustomTabRouteFactory

class ConsentLandingViewModel(
    private val consentFacadeHandler: ConsentFacadeHandler,
    private val environmentSettings: EnvironmentSettings,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    private val openConsentPreferencesRouteFactory: OpenConsentPreferencesRouteFactory,
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel(savedStateHandle) {

    sealed class ConsentLandingEvent : BaseEvent() {
        data object OpenConsentPreferences : ConsentLandingEvent()
        data object OpenPrivacyPolicy : ConsentLandingEvent()
        data object AcceptAll : ConsentLandingEvent()
    }

    /**
     * Parcelable so SavedStateHandle can keep it; isFromEu alone decides which texts and buttons
     * the mapper produces.
     */
    @Parcelize
    data class State(val isFromEu: Boolean) : Parcelable

    private val screenTracker = createTrackingData(TrackingScreen.CONSENT_LANDING)
    /**
     * Built on first use, so a session that only opens the privacy policy never creates the
     * facade; the lambda reads screenTracker, which is already set by then.
     */
    private val facadeLazy = lazy { ConsentFacade(tracker, screenTracker.screen, consentFacadeHandler) }
    private val facade get() = facadeLazy.value

    init {
        launch { consentFacadeHandler.initialize() }
    }

    /**
     * The seed value comes from environmentSettings when the view model is created; restoreFlow
     * receives it together with a fixed key string.
     */
    private val viewState = restoreFlow(
        MutableStateFlow(State(environmentSettings.getIsFromEu())),
        "consent_landing_view_model_state"
    )
    val stateFlow = viewState.asStateFlow()

    override fun handleEvent(event: BaseEvent) {
        // Events of any other BaseEvent type are ignored.
        if (event !is ConsentLandingEvent) return
        when (event) {
            is ConsentLandingEvent.OpenPrivacyPolicy -> postRoute(
                openCustomTabRouteFactory.create(
                    OpenCustomTabRouteFactory.OpenCustomTabRequest(
                        environmentSettings.getPrivacyPolicyUrl(),
                        TrackingScreen.LEGAL
                    )
                )
            )

            is ConsentLandingEvent.OpenConsentPreferences -> {
                // The facade is told before the route is posted, so its call happens even though
                // navigation follows.
                facade.onOpenConsentPreferences()
                postRoute(openConsentPreferencesRouteFactory.createRoute(OpenConsentPreferencesRouteFactory.Args()))
            }

            is ConsentLandingEvent.AcceptAll -> {
                facade.onAcceptAll()
                // onAcceptAll runs synchronously first, while acceptAll runs in a coroutine
                // without waiting, and no route is posted for this event.
                launch { consentFacadeHandler.acceptAll() }
            }
        }
    }

    override val trackingData: ScreenTrackingData get() = screenTracker
    override val errorCategory: ErrorSubCategory get() = ConsentErrorCategory.landing

    companion object
}
