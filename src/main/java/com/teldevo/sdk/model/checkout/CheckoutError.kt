package com.teldevo.sdk.model.checkout

/**
 * A checkout step failed; [code] tells which one.
 */
class CheckoutError(
    val code: String,
    cause: Throwable? = null
) : Exception("Checkout error $code", cause)
