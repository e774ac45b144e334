package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogFactory private constructor() {

    /** Dialogs that only show a piece of information. */
    object InfoDialogsCompanion {

        /** A dialog with [message] and an OK button that closes it. */
        @JvmStatic
        fun create(context: Context, message: String): AlertDialog =
            MaterialAlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }

    companion object {
        /** The information dialog of [InfoDialogsCompanion] under the name the cards call. */
        @JvmStatic
        fun createInfoDialog(context: Context, message: String): AlertDialog = InfoDialogsCompanion.create(context, message)
    }
}
