/*
 * Accepts a form field only when both its value check and its optional regex check pass.
 */
package feature.contactform

import com.teldevo.feature.contactform.api.model.ContactFormGetResponse

internal class FieldValidator {

    fun isValid(field: ContactFormGetResponse.Field): Boolean {

        val passesValidation = with(field) {
            // Subject must parse as a positive integer: "3" passes, but "0" or "abc" fails,
            // whatever the required flag says.
            if (fieldName == "subject") {
                fieldValue.toIntOrNull()?.let {
                    it > 0
                } ?: false
            } else {
                // a required field must be non-empty and must not be an explicit "false"
                !isRequired || (fieldValue.isNotEmpty() && fieldValue.toBooleanStrictOrNull() != false)
            }
        }
        // check the field's validation regex
        val passesRegexValidation = field.validationRules?.let {
            // Empty rules or an empty value skip the regex; containsMatchIn accepts a match
            // anywhere in the value.
            if (it.isNotEmpty() && field.fieldValue.isNotEmpty()) {
                it.toRegex().containsMatchIn(field.fieldValue)
            } else {
                true
            }

        } ?: true

        return passesValidation && passesRegexValidation
    }

}
