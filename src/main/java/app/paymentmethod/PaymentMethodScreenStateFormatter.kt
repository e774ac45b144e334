/*
 * Builds the screen state from the view model's state, turning each payment method into a display
 * item whose id is the method's value.
 */
package app.paymentmethod

import addon.checkout.CheckoutScreenState.PaymentMethod
import androidx.compose.runtime.Composable
import shared.compose.imageFromDrawable
import app.resources.PaymentIconMapper
import app.resources.R
import app.resources.WeatherIconMapper
import kotlinx.collections.immutable.toImmutableList
import designsystem.localizedString as htgStringResource

class PaymentMethodScreenStateFormatter {
    @Composable
    fun format(viewModelState: PaymentMethodViewModel.ViewState): PaymentMethodScreenState {
        // Methods keep their order, and the selected id passes through unchanged. The same value
        // serves as both the item id and the key for both icon lookups.
        return PaymentMethodScreenState(
            title = htgStringResource(R.string.app_addon_payment_method_title),
            paymentMethods = viewModelState.paymentMethods.map { paymentMethod ->
                PaymentMethod(
                    id = paymentMethod.value,
                    title = paymentMethod.title,
                    // Falls back to the generic icon when no payment-specific icon exists
                    icon = imageFromDrawable(PaymentIconMapper.iconForPaymentMethod(paymentMethod.value)
                        ?: WeatherIconMapper.iconFor(paymentMethod.value))
                )
            }.toImmutableList(),
            selectedPaymentMethodId = viewModelState.selectedPaymentMethodId
        )
    }
}
