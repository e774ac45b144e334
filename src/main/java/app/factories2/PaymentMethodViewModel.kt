package app.factories2

import routes.OpenCustomTabRouteFactory

/**
 * Holds what the payment-method screen opens custom tabs and reports errors with. Built by
 * [ListenerFactory].
 */
class PaymentMethodViewModel(
    val openCustomTabRouteFactory: OpenCustomTabRouteFactory,
    val paymentMethodErrorReporter: ErrorSources,
)
