/*
 * Binds a select-type contact form item to an input field and opens a popup menu listing the
 * field's options. The field shows the label of the chosen option. Picking a menu entry matches it
 * back to an option by integer id. A copy of the item carrying the new value is then passed to the
 * update callback.
 */
package app.contactform.fields

import android.view.MenuItem
import android.widget.PopupMenu
import adapter.ItemDelegate
import androidx.appcompat.content.res.AppCompatResources
import app.resources.DimenRes
import app.resources.DrawableRes
import contactform.FieldLabelFormatter
import databinding.LoaderProxy
import feature.contactform.ContactFormItem
import feature.contactform.ScreenReview

internal class ContactFormSelectDelegate(
    private val onFieldValueUpdated: (item: ContactFormItem.Select) -> Unit,
    private val decorator: FieldLabelFormatter,
) : ItemDelegate<ContactFormItem.Select, LoaderProxy>,
    ContactFormDiffCallback {

    override val layoutId: Int = ScreenReview.contact_form_select_item

    override fun bindItem(binding: LoaderProxy, item: ContactFormItem.Select) {
        binding.inputField.apply {
            hint = decorator.formatLabel(item.field, context)
            shouldUpdateEmptyValue = true
            // Finds the option whose value equals the current field value. If nothing matches, or
            // options is null, the field shows an empty string.
            value = item.field.options?.firstOrNull { it.value == item.field.fieldValue }?.label
                .orEmpty()

            setDrawables(
                endDrawable = AppCompatResources.getDrawable(context, DrawableRes.ic_arrow_down_black)
            )
            setDrawablePadding(
                endPadding = resources.getDimensionPixelSize(DimenRes.xs)
            )

            // Menu item ids are the option values parsed as integers
            val popupMenu = PopupMenu(context, this)
            // toInt throws NumberFormatException for an option value that is not a number. Every
            // entry uses group 1 and order 0.
            item.field.options?.forEach { option ->
                popupMenu.menu.add(1, option.value.toInt(), 0, option.label)
            }
            popupMenu.setOnMenuItemClickListener { menuItem -> selectOption(item, menuItem) }

            popup(content = {
                popupMenu.show()
            })
        }
    }

    /**
     * Returns true only when the clicked id matches an option, after the callback has received the
     * updated copy. It returns false when there are no options or no match. Because the callback
     * returns Unit, the let chain is never null after a match.
     */
    private fun selectOption(item: ContactFormItem.Select, menuItem: MenuItem): Boolean {
        val options = item.field.options ?: return false
        return options.firstOrNull { menuItem.itemId == it.value.toInt() }
            ?.let { option -> onFieldValueUpdated(item.copy(field = item.field.copy(fieldValue = option.value))) }
            ?.let { true }
            ?: false
    }

    private companion object
}
