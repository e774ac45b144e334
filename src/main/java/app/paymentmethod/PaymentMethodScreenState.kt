/*
 * Holds everything the payment method screen draws: its title, its options in display order and
 * the selected id.
 */
package app.paymentmethod

import addon.checkout.CheckoutScreenState.PaymentMethod
import kotlinx.collections.immutable.ImmutableList

data class PaymentMethodScreenState(
    val title: String,
    val paymentMethods: ImmutableList<PaymentMethod>,
    val selectedPaymentMethodId: String?,
)
