/*
 * Binds a radio item as one radio button per option and reports a tap as a copy of the item
 * carrying that option's value. Each button's tag holds its option value, which is how both the
 * full bind and the payload path decide which button is checked. getChangePayload returns the new
 * value only when nothing else in the field changed.
 */
package app.contactform.fields

import adapter.ItemDelegate
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.allViews
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import databinding.RadioGroupBinding
import extensions.setOnClick
import feature.contactform.ContactFormItem
import feature.contactform.R

internal class ContactFormRadioDelegate(
    private val onFieldValueUpdated: (ContactFormItem.Radio) -> Unit
) : ItemDelegate<ContactFormItem.Radio, RadioGroupBinding>, ContactFormDiffCallback {

    override val layoutId: Int = R.layout.contact_form_radio_item

    private fun updateOptionValue(radio: ContactFormItem.Radio, option: ContactFormGetResponse.Option) {
        onFieldValueUpdated(
            radio.copy(
                field = radio.field.copy(fieldValue = option.value)
            )
        )
    }

    override fun bindItem(binding: RadioGroupBinding, item: ContactFormItem.Radio) {
        binding.cfriLayout.removeAllViews()
        // Old buttons are removed first; null options leave the group empty.
        item.field.options?.forEach {
            val radio =
                LayoutInflater.from(binding.root.context).inflate(
                    R.layout.contact_form_radio_item_button,
                    binding.cfriLayout,
                    false
                ) as AppCompatRadioButton

            radio.text = it.label
            radio.tag = it.value
            radio.isChecked = item.field.fieldValue == radio.tag
            radio.setOnClick {
                // Focus is cleared across the button's view hierarchy before the new value is
                // reported.
                radio.rootView.clearFocus()
                updateOptionValue(item, it)
            }
            binding.cfriLayout.addView(radio)
        }
    }

    override fun payloadItem(
        binding: RadioGroupBinding,
        item: ContactFormItem.Radio,
        payloads: List<Any>
    ) {
        // allViews also yields the container itself, so the safe cast keeps just the radio
        // buttons.
        when (val payload = payloads.firstOrNull()) {
            is String -> binding.cfriLayout.allViews
                .mapNotNull { (it as? AppCompatRadioButton) }
                .forEach {
                    // Payload "b" checks the button tagged "b" and unchecks every other one.
                    it.isChecked = it.tag == payload
                }

            else -> bindItem(binding, item)
        }
    }

    // Only a change of the field value alone is delivered as a payload, so the buttons can update in place.
    override fun getChangePayload(oldItem: ContactFormItem, newItem: ContactFormItem): Any? {
        val itemContentChanged = oldItem.field.fieldValue != newItem.field.fieldValue
        val onlyValueChanged = oldItem.field.copy(
            fieldValue = newItem.field.fieldValue
        ) == newItem.field

        // E.g. a value going from "a" to "b" with nothing else changed yields "b"; an unchanged
        // value yields null.
        return when {
            itemContentChanged && onlyValueChanged -> newItem.field.fieldValue
            else -> null
        }
    }
}
