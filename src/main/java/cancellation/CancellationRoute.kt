/*
 * Opens the cancellation activity for one order.
 */
package cancellation

import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import com.teldevo.shared.common.model.orders.Order
import com.teldevo.ui.screens.cancellation.CancellationActivity

/** Starts the cancellation of [order]. */
class CancellationRoute(private val order: Order) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        // The intent is built by the activity's own factory method from the order.
        activity.startActivity(CancellationActivity.createIntent(activity, order))
    }
}
