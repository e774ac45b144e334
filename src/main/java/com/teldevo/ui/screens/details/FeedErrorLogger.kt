/*
 * Error callback for the details screen's feed-error stream, logging each throwable as a generic
 * error.
 */
package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal object FeedErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logException(error, AppErrorCategory.generic())
    }
}
