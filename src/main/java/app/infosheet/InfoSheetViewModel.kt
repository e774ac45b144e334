/*
 * Drives the info sheet screen. It reads a title and price content from the saved-state arguments
 * and exposes them, with an open flag, as a state flow. It turns user events into either a
 * custom-tab route or a closed sheet. The sheet starts open. A dismiss request sets isOpen to
 * false, while a link click posts a route and leaves the state unchanged.
 */
package app.infosheet

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.errors.logging.ErrorSubCategory
import routes.OpenCustomTabRouteFactory as OpenCustomTabRouteFactory2
import app.price.ItemPrice
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.parcelize.Parcelize

class InfoSheetViewModel(
    private val openCustomTabRouteFactory: OpenCustomTabRouteFactory2,
    savedStateHandle: SavedStateHandle
) : BaseMviViewModel(savedStateHandle) {

    /**
     * Declared before _state because property initializers run top to bottom, and the initial
     * state reads args. If the saved state holds no arguments, construction fails inside
     * createArgs.
     */
    private val args = OpenCustomTabDestination.createArgs(savedStateHandle)

    /**
     * The initial state copies the title and content and starts with isOpen set to true.
     */
    private val _state by rememberValue(State(args.title, args.content, true))

    override val trackingData: ScreenTrackingData
        get() = createTrackingData(TrackingScreen.DETAILS_INFO_SHEET)

    override val errorCategory: ErrorSubCategory
        get() = AppErrorCategory.infoSheet()

    val state: StateFlow<State> = _state
        .asStateFlow()

    override fun onEvent(event: BaseEvent) {
        // Events that are not Event go to the base: back, and consumed routes and errors.
        when (event) {
            is Event -> {
                when (event) {
                    is Event.OnLinkClick -> {
                        // The url goes into the request unchanged, and the route is posted rather
                        // than opened here.
                        postRoute(
                            openCustomTabRouteFactory.create(
                                OpenCustomTabRouteFactory2.OpenCustomTabRequest(event.url)
                            )
                        )
                    }
                    Event.OnDismissRequest -> {
                        // Only isOpen changes, so a closed sheet keeps its title and content.
                        _state.update { it.copy(isOpen = false) }
                    }
                }
            }
            else -> super.onEvent(event)
        }
    }

    sealed class Event : BaseEvent() {

        data class OnLinkClick(val url: String) : Event()

        data object OnDismissRequest : Event()
    }

    @Parcelize
    data class State(
        val title: String?,
        val content: ItemPrice,
        val isOpen: Boolean
    ) : Parcelable
}
