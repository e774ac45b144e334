/*
 * Binds an input item to its text field and reports each text change as a copy of the item with
 * the new field value. getChangePayload hands back the new value string when only the value
 * changed, and payloadItem then writes that string straight into the field instead of rebinding
 * everything.
 */
package app.contactform.fields

import adapter.ItemDelegate
import android.os.Build
import android.text.InputType
import android.view.inputmethod.EditorInfo
import contactform.FieldLabelFormatter
import databinding.InputFieldBinding
import extensions.ifPresent
import feature.contactform.ContactFormItem
import feature.contactform.R

internal class ContactFormInputDelegate(
    private val onFieldValueUpdated: (ContactFormItem.Input) -> Unit,
    private val decorator: FieldLabelFormatter
) : ItemDelegate<ContactFormItem.Input, InputFieldBinding>, ContactFormDiffCallback {

    override val layoutId: Int = R.layout.contact_form_input_item

    private fun updateFieldValue(input: ContactFormItem.Input, newValue: String) {
        onFieldValueUpdated(
            input.copy(
                field = input.field.copy(fieldValue = newValue)
            )
        )
    }

    override fun bindItem(binding: InputFieldBinding, item: ContactFormItem.Input) {
        with(binding.inputField) {
            // API 28 and up get a Next action on the keyboard; older versions get Done.
            imeOptions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                EditorInfo.IME_ACTION_NEXT
            } else {
                EditorInfo.IME_ACTION_DONE
            }

            shouldUpdateEmptyValue = true
            setHint(decorator.formatLabel(item.field, context))
            value = item.field.fieldValue
            setMultiLine(item.isMultiLine)
            setMinLines(if (item.isMultiLine) MULTILINE_INPUT_MIN_LINES else 1)
            // The listener keeps the item from the last full bind, since payload updates do not
            // rebind; each change still copies it with only the new value.
            setAfterTextChangeListener {
                updateFieldValue(item, it)
            }

            setRequired(item.field.isRequired)
            item.field.validationRules.ifPresent {
                setValidationRule(it)
                setValidateRegexOnFocusLoss(value = true)
            }

            if (item.field.fieldValue.isEmpty()) {
                showEmptyState()
            } else {
                showFilledState()
            }

            // Only the field names phone and email change the input type; any other name leaves it
            // as it is.
            when (item.field.fieldName) {
                "phone" -> setInputType(InputType.TYPE_CLASS_PHONE)
                "email" -> setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
        }
    }

    override fun payloadItem(binding: InputFieldBinding, item: ContactFormItem.Input, payloads: List<Any>) {
        // An empty payload list, or a first payload that is not a String, falls back to a full
        // bind.
        when (val payload = payloads.firstOrNull()) {
            is String -> binding.inputField.updateValue(payload)
            else -> bindItem(binding, item)
        }
    }

    // Only a change of the field value alone is delivered as a payload, so the view can update in place.
    override fun getChangePayload(oldItem: ContactFormItem, newItem: ContactFormItem): Any? {
        val itemContentChanged = oldItem.field.fieldValue != newItem.field.fieldValue
        val allButValueChanged = oldItem.field.copy(
            fieldValue = newItem.field.fieldValue
        ) == newItem.field

        // E.g. old value "ann" and new "anna" with all else equal give payload "anna"; if
        // isRequired also flipped, the result is null and a full rebind follows.
        return when {
            itemContentChanged && allButValueChanged -> newItem.field.fieldValue
            else -> null
        }
    }

    private companion object {
        private const val MULTILINE_INPUT_MIN_LINES = 8
    }
}
