package app.factories2

import routes.OpenCustomTabRouteFactory2

/**
 * Holds what the payment-method screen opens custom tabs and reports errors with. Built by
 * [ListenerFactory].
 */
class PaymentMethodViewModel(
    val openCustomTabRouteFactory: OpenCustomTabRouteFactory2,
    val paymentMethodErrorReporter: ErrorSources,
)
