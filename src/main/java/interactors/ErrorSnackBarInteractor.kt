package interactors

import android.content.Context
import android.view.View
import app.resources.StringResources
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * Shows a generic error message in a snackbar; the error itself is not shown to the user.
 */
class ErrorSnackBarInteractor @Inject constructor() {

    fun show(error: Throwable, context: Context, parentView: View) {
        Snackbar.make(parentView, context.getString(StringResources.generic_error_message), Snackbar.LENGTH_LONG).show()
    }
}
