package inquiryfields

import com.teldevo.data.models.OnsiteInquiryFormResult

/** Checks that the app can show every field of an inquiry form. */
object InquiryFieldsValidator {
    /** The field types the inquiry screen can show. */
    val SUPPORTED_TYPES = setOf("text", "email", "phone", "textarea", "checkbox")

    /** The names of the [fields] whose type the app cannot show; empty when it can show them all. */
    fun findUnsupportedFields(fields: Map<String, OnsiteInquiryFormResult.Field>): List<String> =
        fields.filterValues { it.type !in SUPPORTED_TYPES }.keys.toList()
}
