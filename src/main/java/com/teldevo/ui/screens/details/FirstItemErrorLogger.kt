/*
 * Logs errors from restoreState's first-item subscription under the details error category.
 */
package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal object FirstItemErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logException(e, AppErrorCategory.details)
    }
}
