package forms

import com.teldevo.data.models.OnsiteInquiryFormResult

/**
 * The checks of the inquiry form before it is sent: a required field must not be empty (a required
 * checkbox must be ticked), an e-mail must look like one and a phone number may only hold digits,
 * spaces and + ( ) / - (at least six digits).
 */
object InquiryValidation {
    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    private val PHONE = Regex("^\\+?[0-9 ()/-]{6,}$")

    /** What is wrong with each field of [fields] given [values], by field key; empty when all is well. */
    fun validate(fields: Map<String, OnsiteInquiryFormResult.Field>, values: Map<String, String>): Map<String, Error> {
        val errors = LinkedHashMap<String, Error>()
        fields.forEach { (key, field) ->
            val value = values[key]?.trim().orEmpty()
            when {
                field.required && (value.isEmpty() || field.type == "checkbox" && value != "true") -> errors[key] = Error.REQUIRED
                value.isEmpty() -> Unit
                field.type == "email" && !EMAIL.matches(value) -> errors[key] = Error.INVALID_EMAIL
                field.type == "phone" && (!PHONE.matches(value) || value.count { it.isDigit() } < 6) -> errors[key] = Error.INVALID_PHONE
            }
        }
        return errors
    }

    enum class Error { REQUIRED, INVALID_EMAIL, INVALID_PHONE }
}
