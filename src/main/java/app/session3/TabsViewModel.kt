package app.session3

import androidx.lifecycle.SavedStateHandle
import app.savedstate.BaseViewModel
import app.savedstate.ScreenTrackingData
import com.teldevo.shared.common.tracking.TrackingScreen
import routes.OrderRoutes

/**
 * State of the tabs screen: the selected tab, kept across process death. The tabs screen is no
 * tracked screen itself; its pages are.
 */
class TabsViewModel(
    savedStateHandle: SavedStateHandle,
    private val openOrderDetailsRouteFactory: OrderRoutes.OpenOrderDetailsRouteFactory,
) : BaseViewModel(savedStateHandle) {

    override val trackingData: ScreenTrackingData = TrackingScreen.UNKNOWN.remember()

    override val isTrackingEnabled = false

    /**
     * Position of the selected tab in the bottom navigation.
     */
    var selectedTabPosition: Int
        get() = savedStateHandle[KEY_SELECTED_TAB] ?: 0
        set(value) {
            savedStateHandle[KEY_SELECTED_TAB] = value
        }

    /**
     * Opens the details of an order, e.g. from a notification; does nothing without one.
     */
    fun openOrderDetails(orderDetails: OrderRoutes.OrderDetails?) {
        orderDetails ?: return
        postRoute(openOrderDetailsRouteFactory.createRoute(orderDetails))
    }

    private companion object {
        const val KEY_SELECTED_TAB = "selected_tab"
    }
}
