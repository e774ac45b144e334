package app.contactform.fields

import adapter.AdapterDelegate
import contactform.FieldLabelFormatter
import databinding.CheckboxItemBinding
import feature.contactform.ContactFormInputItem
import feature.contactform.R

internal class CheckboxFieldDelegate(
    private val onFieldValueUpdated: (ContactFormInputItem.Checkbox) -> Unit,
    private val decorator: FieldLabelFormatter
) : AdapterDelegate<ContactFormInputItem.Checkbox, CheckboxItemBinding>, ContactFormDiffCallback {

    override val layoutId = R.layout.contact_form_checkbox_item

    private fun updateFieldValue(
        inputItem: ContactFormInputItem.Checkbox,
        value: Boolean
    ) {
        // Stored as "true" or "false", the exact forms the bind step parses back.
        val field = inputItem.field.copy(
            fieldValue = value.toString()
        )
        val updatedInputItem = inputItem.copy(
            field = field
        )
        onFieldValueUpdated(updatedInputItem)
    }

    override fun bindItemView(
        binding: CheckboxItemBinding,
        item: ContactFormInputItem.Checkbox
    ) {
        binding.checkbox.apply {
            text = decorator.formatLabel(item.field, context)
            // toBooleanStrictOrNull accepts only exact "true" or "false"; empty or any other text
            // shows unchecked.
            isChecked = item.field.fieldValue.toBooleanStrictOrNull() ?: false
            // The listener captures the item bound here, so the update copies that item's field.
            setOnCheckedChangeListener { _, isChecked ->
                rootView.clearFocus()
                updateFieldValue(item, isChecked)
            }
        }
    }
}
