/*
 * Builds a field's display label: required fields go through the required-label loader, and other
 * fields use the plain label.
 */
package contactform

import android.content.Context
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import labels.LoaderProxy

class FieldLabelFormatter {

  fun formatLabel(field: ContactFormGetResponse.Field, context: Context): CharSequence {
    return if (field.isRequired) {
      // A null result gives an empty label, not the plain one.
      LoaderProxy.requiredLabel(context, field.fieldLabel) ?: ""
    } else {
      field.fieldLabel
    }
  }
}
