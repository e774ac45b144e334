/*
 * Builds the navigation route that opens `ConsentPreferencesFragment` in the fragment holder
 * activity, with the caller's args as the fragment's argument.
 */
package consent.preferences

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.NavigationRoute
import app.navigation3.ScreenRoute
import routing.OpenConsentPreferencesRouteFactory

/** Builds the route to [ConsentPreferencesFragment]. */
class LoaderProxy(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
) : OpenConsentPreferencesRouteFactory {

    /**
     * Each call returns a new anonymous route object.
     */
    override fun createRoute(args: OpenConsentPreferencesRouteFactory.Args): NavigationRoute = object : ScreenRoute() {
        override val fragmentClass = ConsentPreferencesFragment::class
        override val intentFactory = fragmentHolderActivityIntentFactory
        override val argument = args
    }
}
