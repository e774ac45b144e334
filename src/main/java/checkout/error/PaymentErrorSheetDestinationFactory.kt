/*
 * create is the interface entry point and only delegates to createDestination, which wraps the
 * args in a new PaymentErrorSheetDestination.
 */
package checkout.error

import app.navigation3.NavigationRoute
import routes.PaymentErrorSheetRouteFactory

class PaymentErrorSheetDestinationFactory : PaymentErrorSheetRouteFactory {

    override fun create(args: PaymentErrorSheetRouteFactory.Args): NavigationRoute = createDestination(args)

    fun createDestination(args: PaymentErrorSheetRouteFactory.Args): NavigationRoute = PaymentErrorSheetDestination(args)
}
