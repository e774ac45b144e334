package routes

import app.navigation3.NavigationRoute

/**
 * Builds the route to the sheet that explains why a payment failed.
 */
interface OpenPaymentErrorSheetRouteFactory {

    /** [errorId] is the payment error the link reported. */
    data class PaymentErrorRequest(val errorId: String)

    operator fun invoke(request: PaymentErrorRequest): NavigationRoute
}
