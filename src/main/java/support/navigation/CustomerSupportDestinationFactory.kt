/*
 * Builds customer support routes for two factory interfaces. Both entry points end in
 * createDestination.
 */
package support.navigation

import app.destination.DestinationFactory
import app.destination.DestinationFactory.CustomerSupportNavigationArgs
import app.navigation3.NavigationRoute
import app.routing.OpenCustomerSupportRouteFactory

class CustomerSupportDestinationFactory: DestinationFactory, OpenCustomerSupportRouteFactory {

    /**
     * Builds a new route wrapping args on each call; nothing is cached.
     */
    override fun createDestination(args: CustomerSupportNavigationArgs): NavigationRoute = CustomerSupportDestination(args)

    /**
     * Hands the open request to createDestination.
     */
    override fun create(request: OpenCustomerSupportRouteFactory.OpenRequest) = createDestination(request)
}
