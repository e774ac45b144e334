/*
 * Builds and updates the payment screen's UI state. initialState seeds the URL from the launch
 * arguments and the locale from the environment settings. applyCheckout copies in a payment label,
 * an address line and the payer name, all taken from loaded checkout details.
 */
package app.checkout.payment

import app.injection.EnvironmentProvider
import checkout.formatDateRange
import checkout.formatGuestSummary
import form.CheckoutFormFieldUtils
import form.PaymentMethod
import model.Checkout
import model.CheckoutDetails
import settings.AppDateFormatters
import environment.EnvironmentSettings

class PaymentSummaryMapper(
    private val sdkEnvironmentProvider: EnvironmentProvider,
    private val settings: EnvironmentSettings,
    private val appDateFormatters: AppDateFormatters,
) {
    /**
     * Read from the environment config on first use, then reused for every later applyCheckout
     * call.
     */
    private val defaultPaymentMethodLabel by lazy {
        sdkEnvironmentProvider.environment.config.paymentLabel.value
    }

    fun initialState(args: PaymentFragmentLauncher.Args): PaymentViewModel.PaymentUiState {
        return PaymentViewModel.PaymentUiState(
            url = args.urlString,
            locale = settings.locale,
        )
    }

    fun applyCheckout(
        currentState: PaymentViewModel.PaymentUiState,
        checkout: CheckoutDetails,
    ): PaymentViewModel.PaymentUiState {
        val isPayPal = isPayPal(checkout.paymentMethod)

        // fallbackLabel is null for PayPal and the configured default label for any other payment
        // form.
        return currentState.copy(
            fallbackLabel = if (isPayPal) null else defaultPaymentMethodLabel,
            addressLine = buildAddressLine(checkout.booking),
            payerName = getPayerName(checkout.booking),
        )
    }

    private fun isPayPal(paymentMethod: PaymentMethod): Boolean {
        val formOfPayment = paymentMethod.paymentForm
            ?.let { CheckoutFormFieldUtils.selectedOption(it) }
            ?.value
            ?.lowercase()

        // A case-insensitive substring check: a selected value "PayPal Express" becomes "paypal
        // express" and matches. A missing form or option gives null, which counts as false.
        return formOfPayment?.contains("paypal") == true
    }

    private fun buildAddressLine(checkoutData: Checkout): String {
        val dates = checkoutData.offer?.stay?.dateRange
            ?.let { period -> formatDateRange(period, appDateFormatters.rangeFormatter) }
            ?: ""
        val guest = checkoutData.guests?.let { formatGuestSummary(it) }.orEmpty()

        // Missing parts become empty strings, so with no dates and no guests the result is ", "
        // rather than empty.
        return "$dates, $guest"
    }

    private fun getPayerName(checkoutData: Checkout): String {
        // A missing payer, profile or name at any step yields an empty string instead of null.
        return checkoutData.payer?.profile?.name?.fullName.orEmpty()
    }
}
