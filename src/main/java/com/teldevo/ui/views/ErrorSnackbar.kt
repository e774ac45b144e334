package com.teldevo.ui.views

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.teldevo.R
import com.teldevo.shared.common.errors.exceptions.LocalizedException

/**
 * A snackbar that shows a [LocalizedException] until it is dismissed, with a retry action.
 */
class ErrorSnackbar private constructor(private val snackbar: Snackbar) {

    fun show() {
        snackbar.show()
    }

    fun dismiss() {
        snackbar.dismiss()
    }

    fun isShown(): Boolean = snackbar.isShown

    fun isShowing(): Boolean = isShown()

    companion object {
        /**
         * The text is the error's title and message on two lines, or only the message when there
         * is no title. Tapping retry calls [onRetry] with the clicked view and closes the snackbar.
         */
        @JvmStatic
        fun make(view: View, error: LocalizedException, onRetry: (View) -> Unit): ErrorSnackbar {
            val text = error.title?.let { "$it\n${error.message}" } ?: error.message
            val snackbar =
                Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.app_list_networkproblem_button) { onRetry(it) }
            return ErrorSnackbar(snackbar)
        }
    }
}
