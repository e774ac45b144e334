/*
 * Models the kinds of rows a contact form can show: text input, which can be single or multi-line,
 * select, radio, checkbox and date picker. Each kind wraps a field from the form response and an
 * optional subject id. Each is marked for parcelization, so rows can be written to and restored
 * from a parcel.
 */
package feature.contactform

import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import kotlinx.parcelize.Parcelize

sealed class ContactFormItem : ContactFormRow {
    abstract val field: ContactFormGetResponse.Field
    abstract val subjectId: Int?

    @Parcelize
    internal data class Input(
        override val field: ContactFormGetResponse.Field,
        val isMultiLine: Boolean,
        override val subjectId: Int?,
    ) : ContactFormItem()

    @Parcelize
    internal data class Select(
        override val field: ContactFormGetResponse.Field,
        override val subjectId: Int?,
    ) : ContactFormItem()

    @Parcelize
    internal data class Radio(
        override val field: ContactFormGetResponse.Field,
        override val subjectId: Int?,
    ) : ContactFormItem()

    @Parcelize
    internal data class CheckBox(
        override val field: ContactFormGetResponse.Field,
        override val subjectId: Int?,
    ) : ContactFormItem()

    @Parcelize
    internal data class DatePicker(
        override val field: ContactFormGetResponse.Field,
        override val subjectId: Int?,
    ) : ContactFormItem()
}
