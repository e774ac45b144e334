package policyscreen

import androidx.fragment.app.FragmentActivity
import app.booking.policy.PolicyItemMapper
import app.navigation3.BaseRoute
import app.policy.PolicyLauncher
import com.teldevo.shared.common.model.orders.PolicyItem
import com.teldevo.shared.common.tracking.TrackingScreen
import routes.OpenCustomTabRouteFactory
import tracking.Tracker

/** A policy: its page in the browser when it is an address, else its text on the policy screen, tracked as [screen]. */
class PolicyRoute(
    private val policy: PolicyItem,
    private val tracker: Tracker,
    private val screen: TrackingScreen,
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        val route = if (policy.isUrl) {
            OpenCustomTabRouteFactory(tracker).create(OpenCustomTabRouteFactory.OpenCustomTabRequest(policy.content, screen))
        } else {
            PolicyLauncher(PolicyItemMapper.screenTitle(activity, policy.itemType), policy.content, screen)
        }
        route.navigate(activity)
    }
}
