package checkout.payment.model

import app.savedstate.BaseEvent
import checkout.form.CheckoutFormField
import checkout.form.FormFieldPaymentOption

/** The payment methods step: the form's payment field, its [options], whether Next may go on. */
data class PaymentState(
    val paymentMethodField: CheckoutFormField?,
    val options: List<PaymentMethodItem>,
    val isNextEnabled: Boolean,
)

/**
 * One payment method offered: its [option], the [header] of the group it opens, and, once chosen,
 * the [fields] it asks for ([showFields]) and its description ([showDescription]).
 */
data class PaymentMethodItem(
    val option: FormFieldPaymentOption,
    val header: Header? = null,
    val showFields: Boolean = false,
    val showDescription: Boolean = false,
    val fields: List<CheckoutFormField> = emptyList(),
) {
    data class Header(val text: String)
}

sealed class PaymentMethodAction : BaseEvent() {
    /** The field [key] now holds [value] (the payment field: the method chosen). */
    data class OptionSelected(val key: String, val value: String) : PaymentMethodAction()
    data object Next : PaymentMethodAction()
}
