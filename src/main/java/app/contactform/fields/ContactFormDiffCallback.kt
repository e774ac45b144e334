package app.contactform.fields

import adapter.DelegateDiff
import feature.contactform.ContactFormItem

interface ContactFormDiffCallback : DelegateDiff<ContactFormItem> {

    override fun areItemsTheSame(oldItem: ContactFormItem, newItem: ContactFormItem): Boolean {
        return oldItem.field.fieldName == newItem.field.fieldName &&
            oldItem.subjectId == newItem.subjectId
    }

    /** Content counts as the same only when the items are equal, field value included. */
    override fun areContentsTheSame(oldItem: ContactFormItem, newItem: ContactFormItem): Boolean {
        return oldItem == newItem
    }
}
