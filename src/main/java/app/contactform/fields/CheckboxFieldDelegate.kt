/*
 * Binds a contact-form checkbox row: the label comes from the formatter, the checked state comes
 * from the field's string value, and each toggle reports a copy of the item whose value is "true"
 * or "false".
 */
package app.contactform.fields

import adapter.ItemDelegate
import contactform.FieldLabelFormatter
import databinding.CheckboxItemBinding
import feature.contactform.ContactFormItem
import feature.contactform.R

internal class CheckboxFieldDelegate(
    private val onFieldValueUpdated: (ContactFormItem.CheckBox) -> Unit,
    private val decorator: FieldLabelFormatter
) : ItemDelegate<ContactFormItem.CheckBox, CheckboxItemBinding>, ContactFormDiffCallback {

    override val layoutId = R.layout.contact_form_checkbox_item

    private fun updateFieldValue(
        inputItem: ContactFormItem.CheckBox,
        value: Boolean
    ) {
        val field = inputItem.field.copy(
            fieldValue = value.toString()
        )
        val updatedInputItem = inputItem.copy(
            field = field
        )
        onFieldValueUpdated(updatedInputItem)
    }

    override fun bindItem(
        binding: CheckboxItemBinding,
        item: ContactFormItem.CheckBox
    ) {
        binding.checkbox.apply {
            text = decorator.formatLabel(item.field, context)
            // The listener is detached before isChecked is set, so restoring the state of a reused
            // view doesn't report a change.
            setOnCheckedChangeListener(null)
            // Only the exact text "true" checks the box; "", "TRUE" or any other text shows as
            // unchecked.
            isChecked = item.field.fieldValue.toBooleanStrictOrNull() ?: false
            setOnCheckedChangeListener { _, isChecked ->
                rootView.clearFocus()
                updateFieldValue(item, isChecked)
            }
        }
    }
}
