/*
 * Route factory that takes no arguments and returns a new ReviewPromptAction on each call.
 */
package app.navigation6

import app.navigation3.NavigationRoute
import app.routing.RouteFactory

class ReviewPromptActionFactory : RouteFactory<Unit> {

    override fun createRoute(args: Unit): NavigationRoute {
        return ReviewPromptAction()
    }
}
