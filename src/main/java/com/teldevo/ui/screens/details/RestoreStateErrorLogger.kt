/*
 * Logs errors raised while loadSavedState restores bundled state, under the details error
 * category.
 */
package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal object RestoreStateErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logException(e, AppErrorCategory.details)
    }
}
