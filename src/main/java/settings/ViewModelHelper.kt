package settings

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.routing.RouteFactory

/** Builds the route to the settings screen. */
class ViewModelHelper(private val intentFactory: FragmentHolderActivityIntentFactory) : RouteFactory<Unit> {
    override fun createRoute(args: Unit): NavigationRoute = SettingsRoute(intentFactory)
}
