/*
 * Binds a contact-form date row that shows the stored date reformatted for display and passes taps
 * to a callback instead of changing the value itself.
 */
package app.contactform.fields

import adapter.ItemDelegate
import contactform.FieldLabelFormatter
import contactform.HtgDateFormatter
import databinding.DatePickerItemBinding
import feature.contactform.ContactFormItem
import feature.contactform.R
import java.text.SimpleDateFormat

internal class DatePickerFieldDelegate(
    private val onDatePickerClicked: () -> Unit,
    private val decorator: FieldLabelFormatter,
    private val htgDateFormatter: HtgDateFormatter,
    private val formatter: SimpleDateFormat
) : ItemDelegate<ContactFormItem.DatePicker, DatePickerItemBinding>, ContactFormDiffCallback {

    override val layoutId = R.layout.contact_form_date_picker_item

    override fun bindItem(
        binding: DatePickerItemBinding,
        item: ContactFormItem.DatePicker
    ) {
        binding.inputField.apply {
            setHint(decorator.formatLabel(item.field, binding.root.context))
            shouldUpdateEmptyValue = true
            // An empty value shows as blank; otherwise the stored text must be parseable by
            // htgDateFormatter, and the parsed date is rewritten with the display formatter.
            val date = if (item.field.fieldValue.isNotEmpty()) {
                val date = htgDateFormatter.parse(item.field.fieldValue)
                formatter.format(date)
            } else {
                ""
            }
            value = date
            // The item isn't changed here, so a newly picked date only appears after a later bind.
            setOnInputClickListener {
                onDatePickerClicked()
            }
        }
    }
}
