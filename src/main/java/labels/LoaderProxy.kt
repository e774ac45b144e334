package labels

import android.content.Context
import app.resources.StringResources

/** Labels of form fields. */
object LoaderProxy {
    /** The label of a field that must be filled in, marked as required. */
    fun requiredLabel(context: Context, label: String): CharSequence? =
        context.getString(StringResources.app_help_contactform_required_label).replace("[label]", label)
}
