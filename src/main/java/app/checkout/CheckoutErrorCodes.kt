package app.checkout

import checkout.CheckoutErrorCode

/** Codes of the checkout's errors, by what failed. */
enum class CheckoutErrorCodes {
    /** The checkout's analytics context could not be encoded. */
    Analytics;

    fun code(): String = CheckoutErrorCode.invalidAnalyticsContext()
}
