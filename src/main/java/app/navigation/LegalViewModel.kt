/*
 * Builds the legal item list from the URLs set in the environment settings and keeps it in a state
 * flow. A click on an item becomes a route that opens that item's URL in a custom tab, along with
 * the item's tracking screen. urlFor both filters the list and serves clicks, so a row appears
 * only when there is a URL for it to open. Events other than item clicks go to the base class.
 */
package app.navigation

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import routes.OpenCustomTabRouteFactory
import routes.OpenCustomTabRouteFactory.OpenCustomTabRequest
import app.errors.logging.ErrorSubCategory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import environment.EnvironmentSettings
import com.teldevo.feature.profile.ProfileErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize

internal class LegalViewModel(
    private val environmentSettings: EnvironmentSettings,
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val errorCategory: ErrorSubCategory = ProfileErrorCategory.legal

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.LEGAL)

    /**
     * For example, if privacyPolicyUrl is blank, the initial state holds only
     * TERMS_AND_CONDITIONS.
     */
    private val _state: MutableStateFlow<State> by savedStateFlow(
        State(availableItems()),
    )

    val uiState: StateFlow<State> = _state.asStateFlow()

    // Only items with a configured, non-blank URL are offered.
    private fun availableItems(): List<State.Item> {
        return listOf(
            State.Item(State.LegalItemId.TERMS_AND_CONDITIONS),
            State.Item(State.LegalItemId.PRIVACY_POLICY),
        ).filter { urlFor(it.id).isNotBlank() }
    }

    /**
     * This when is exhaustive over LegalItemId, so a new id needs a URL here and a title in the
     * formatter.
     */
    private fun urlFor(itemId: State.LegalItemId): String {
        return when (itemId) {
            State.LegalItemId.TERMS_AND_CONDITIONS -> environmentSettings.termsAndConditionsUrl
            State.LegalItemId.PRIVACY_POLICY -> environmentSettings.privacyPolicyUrl
        }
    }

    override fun onEvent(event: BaseEvent) {
        // The URL is read again from the settings at click time and paired with the id's tracking
        // screen before the route is posted.
        when (event) {
            is LegalAction.OnItemClicked -> postRoute(
                openCustomTabRouteFactory(
                    OpenCustomTabRequest(
                        urlFor(event.itemId),
                        event.itemId.trackingScreen,
                    ),
                ),
            )
            else -> super.onEvent(event)
        }
    }

    sealed class LegalAction : BaseEvent() {
        data class OnItemClicked(val itemId: State.LegalItemId) : LegalAction()
    }

    @Parcelize
    data class State(
        val items: List<Item>,
    ) : Parcelable {
        @Parcelize
        data class Item(
            val id: LegalItemId,
        ) : Parcelable

        /**
         * Each id carries the tracking screen sent with its custom tab request, and the formatter
         * uses its name as the row id.
         */
        enum class LegalItemId(val trackingScreen: TrackingScreen) {
            TERMS_AND_CONDITIONS(TrackingScreen.TERMS_OF_USE),
            PRIVACY_POLICY(TrackingScreen.PRIVACY_POLICY),
        }
    }
}
