/*
 * Implements OpenSearchRouteFactory by turning the given arguments into a SearchRouteDestination.
 */
package searchscreen

import routing.OpenSearchRouteFactory
import routing.OpenSearchRouteFactory.Args
import app.navigation3.NavigationRoute

internal class SearchRouteFactory : OpenSearchRouteFactory {
    override fun createRoute(args: Args): NavigationRoute = SearchRouteDestination(args)
}
