/*
 * Route factory that needs no arguments and returns a new NoEligibleBookingRoute on each call.
 */
package app.rewards.vouchers

import app.navigation3.NavigationRoute
import app.routing.RouteFactory
import app.navigation3.FragmentHolderActivityIntentFactory

class NoEligibleBookingRouteFactory(
    private val intentFactory: FragmentHolderActivityIntentFactory
) : RouteFactory<Unit> {

    /**
     * args is Unit and is ignored; every route gets the same intent factory.
     */
    override fun createRoute(args: Unit): NavigationRoute {
        return NoEligibleBookingRoute(intentFactory)
    }
}
