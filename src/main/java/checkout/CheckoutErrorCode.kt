/*
 * Gives the checkout error code for an invalid analytics context.
 */
package checkout

/**
 * Codes of [com.teldevo.sdk.model.checkout.CheckoutError].
 */
object CheckoutErrorCode {
    private const val INVALID_ANALYTICS_CONTEXT = "analytics"

    fun invalidAnalyticsContext(): String = INVALID_ANALYTICS_CONTEXT
}
