package checkout

import checkout.form.FormFieldPaymentOption

// Moved from CheckoutTexts, which stays out of the build (see README), for the payment method rows.
/**
 * Keeps everything before the first "__", or the whole value if it has none.
 */
internal fun FormFieldPaymentOption.takeBeforeDelimiter() =
    value.substringBefore("__")
