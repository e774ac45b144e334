package app.contactform.fields

import adapter.DelegateDiff
import feature.contactform.ContactFormItem

interface ContactFormDiffCallback : DelegateDiff<ContactFormItem> {

    override fun areItemsTheSame(oldItem: ContactFormItem, newItem: ContactFormItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Content counts as the same when field name and subject id match, whatever the field value
     * is.
     */
    override fun areContentsTheSame(oldItem: ContactFormItem, newItem: ContactFormItem): Boolean {
        val fieldNamesMatch = (oldItem.field.fieldName == newItem.field.fieldName)
        val subjectIdsMatch = oldItem.subjectId == newItem.subjectId
        return fieldNamesMatch && subjectIdsMatch
    }
}
