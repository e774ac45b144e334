/*
 * Error callback for loadDetails' search.results subscription, logging each failure as a generic
 * error.
 */
package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal object SearchErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logException(error, AppErrorCategory.generic())
    }
}
