package forms

import android.widget.TextView
import app.environment.ClickIdGenerator
import contact.ContactField
import databinding.OnsiteInquiryActivityBinding

/**
 * The inquiry form as the user filled it in [binding]'s field views: checked by [prepare] (each
 * wrong field shows its error), then sent with the click id of the offer's provider.
 */
class InquiryForm(
    private val binding: OnsiteInquiryActivityBinding,
    private val state: AutocompleteUiState,
    private val clickIdGenerator: ClickIdGenerator,
) : FormManager {

    private var values: Map<String, String> = emptyMap()
    private var errors: Map<String, InquiryValidation.Error> = emptyMap()

    /** Reads the fields and checks them, marking each wrong one. */
    fun prepare() {
        values = FormMaker.readValues(binding.wDynamicContainer)
        errors = InquiryValidation.validate(state.fields, values)
        val container = binding.wDynamicContainer
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i) as? TextView ?: continue
            view.error = errors[view.tag]?.let { messageOf(it) }
        }
    }

    private fun messageOf(error: InquiryValidation.Error): String = when (error) {
        InquiryValidation.Error.REQUIRED -> "Required"
        InquiryValidation.Error.INVALID_EMAIL -> "Enter a valid e-mail address"
        InquiryValidation.Error.INVALID_PHONE -> "Enter a valid phone number"
    }

    /** What is wrong, by field key, after [prepare]. */
    val fieldErrors: Map<String, InquiryValidation.Error> get() = errors

    override val isValid: Boolean get() = errors.isEmpty() && values.isNotEmpty()

    override val formValues: Map<String, String>
        get() = values + ("clickId" to clickIdGenerator.generateClickId(state.clickOutInfo.providerName.orEmpty()))

    override val formData: Map<String, String>
        get() = values.filterKeys { key -> ContactField.values().any { it.key == key } }
}
