/*
 * Turns contact-form response fields into list items, picking the item class from the field type,
 * and wraps info messages in message items; the optional position is passed through unchanged.
 */
package contactform

import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import feature.contactform.ContactFormItem as ContactFormInputItem
import feature.contactform.ContactFormMessageItem

class ContactFormItemFactory {

  fun createFieldItem(field: ContactFormGetResponse.Field, position: Int?): ContactFormInputItem =
    field.type.let {
      // Because this when is an expression with no else branch, it must list every Type value, so
      // a new type needs a branch here.
      when (it) {
        ContactFormGetResponse.Type.INPUT ->
          ContactFormInputItem.Input(field, false, position)
        ContactFormGetResponse.Type.RADIO ->
          ContactFormInputItem.Radio(field, position)
        ContactFormGetResponse.Type.SELECT ->
          ContactFormInputItem.Select(field, position)
        // INPUT and TEXT_AREA both become Input and differ only in the second argument.
        ContactFormGetResponse.Type.TEXT_AREA ->
          ContactFormInputItem.Input(field, true, position)
        ContactFormGetResponse.Type.CHECK_BOX ->
          ContactFormInputItem.CheckBox(field, position)
        ContactFormGetResponse.Type.DATE_PICKER ->
          ContactFormInputItem.DatePicker(field, position)
      }
    }

  fun createInfoMessageItem(itemMessage: ContactFormGetResponse.InfoMessage) =
    ContactFormMessageItem(itemMessage)


}
