/*
 * Builds a new OpenTabsRoute on each call; the Unit argument carries no data.
 */
package app.session3

import app.routing.RouteFactory

class OpenTabsRouteFactory : RouteFactory<Unit> {

    override fun createRoute(args: Unit): OpenTabsRoute = OpenTabsRoute()
}
