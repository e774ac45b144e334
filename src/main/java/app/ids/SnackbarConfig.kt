package app.ids

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** A snackbar with a [message] and an action, shown over the view it is bound to for [duration] (Snackbar.LENGTH_*). */
data class SnackbarConfig(
    val message: Int,
    val actionText: Int,
    val actionColor: Int,
    val actionOnClickListener: View.OnClickListener,
    val duration: Int,
) : ViewBinder {
    override fun bindView(context: Context, view: View) {
        Snackbar.make(view, message, duration)
            .setAction(actionText, actionOnClickListener)
            .setActionTextColor(ContextCompat.getColor(context, actionColor))
            .show()
    }
}
