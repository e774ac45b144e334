package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import errors.logError

/**
 * Error handler for search.results. It only logs, so loading and the message stay as they were.
 */
internal object SearchErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logError(error, AppErrorCategory.generic())
    }
}
