package support.navigation

import app.destination.DestinationFactory
import app.destination.DestinationFactory.CustomerSupportNavigationArgs
import app.navigation3.NavigationRoute

class CustomerSupportDestinationFactory: DestinationFactory {

    /**
     * Every call returns a new route that wraps the given args.
     */
    override fun createDestination(args: CustomerSupportNavigationArgs): NavigationRoute = CustomerSupportDestination(args)
}
