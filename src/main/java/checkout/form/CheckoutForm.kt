package checkout.form

/** The part of the checkout a field belongs to: the guest's details or the payment. */
enum class CheckoutFormFieldType { PERSONAL, PAYMENT }

/** A choice of a choice field: the [value] sent and the [label] shown (a payment method's [title]), with its [subtitle] and [description]. */
data class FormOption(val value: String, val label: String, val subtitle: String? = null, val description: String? = null) {
    val title: String get() = label
    fun label(): String = label
}

/** A payment method's option. */
typealias FormFieldPaymentOption = FormOption

/**
 * One field of the checkout form: [key] and [value]; a [required] one may not be empty, a filled
 * one must match its [pattern]; a choice field has [options]. [serverError] is what the booking
 * service found wrong with the value sent; a [readOnly] one is shown, not edited, under its [label].
 */
data class CheckoutFormData(
    val key: String,
    val value: String = "",
    val required: Boolean = false,
    val pattern: String? = null,
    val type: CheckoutFormFieldType = CheckoutFormFieldType.PERSONAL,
    val options: List<FormOption> = emptyList(),
    val serverError: String? = null,
    val label: String? = null,
    val readOnly: Boolean = false,
) {
    /** Empty while not required, else filled and matching the pattern, and not refused by the service. */
    fun isValid(): Boolean = serverError == null &&
        if (value.isBlank()) !required else pattern == null || Regex(pattern).matches(value.trim())

    /** A filled value that is not valid: shown as the field's error (an empty one only disables going on). */
    val hasError: Boolean get() = value.isNotBlank() && !isValid() || serverError != null
}

/** A field of the checkout form. */
typealias CheckoutFormField = CheckoutFormData

/** The payer's details: the guest's part of the form. */
typealias PaymentMethod = CheckoutForm

/** The checkout's form: the guest's fields and the payment method, by their keys. */
data class CheckoutForm(val fields: List<CheckoutFormData>) {
    val salutation: CheckoutFormData? get() = field("salutation")
    val firstName: CheckoutFormData? get() = field("firstName")
    val lastName: CheckoutFormData? get() = field("lastName")
    val email: CheckoutFormData? get() = field("email")
    val phone: CheckoutFormData? get() = field("phone")
    val address: CheckoutFormData? get() = field("address")
    val country: CheckoutFormData? get() = field("country")
    val payment: CheckoutFormData? get() = field("payment")

    fun field(key: String): CheckoutFormData? = fields.firstOrNull { it.key == key }
    fun zipCode(): CheckoutFormData? = field("zip")
    fun city(): CheckoutFormData? = field("city")

    /** The form with [value] in the field [key] (the service's error on it cleared). */
    fun with(key: String, value: String) = CheckoutForm(fields.map { if (it.key == key) it.copy(value = value, serverError = null) else it })
}

/** The form's state (region) field: the additional details shown below the address, when the form asks for it. */
fun CheckoutForm.stateData(): CheckoutFormData? = field("state")

/** The additional details the form asks for: its state; null when it asks for none. */
fun CheckoutForm.additionalDetails(): CheckoutFormData? = stateData()

/** Whether every field but those of the [excluded] types is valid. */
fun CheckoutForm.isValid(excluded: Set<CheckoutFormFieldType> = emptySet()): Boolean =
    fields.filter { it.type !in excluded }.all { it.isValid() }

/** The selected option of a choice field, null while none is. */
fun CheckoutFormData.selectedOption(): FormOption? = options.firstOrNull { it.value == value }
