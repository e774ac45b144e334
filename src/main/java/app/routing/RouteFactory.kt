package app.routing

import app.navigation3.NavigationRoute

/**
 * Builds the navigation route of one destination from its arguments.
 */
interface RouteFactory<Args> {
    fun createRoute(args: Args): NavigationRoute
}
