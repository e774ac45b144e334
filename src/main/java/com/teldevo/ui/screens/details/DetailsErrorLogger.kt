/*
 * Logs errors from the details feed subscription in loadDetails under the details error category.
 */
package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal object DetailsErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        logException(e, AppErrorCategory.details)
    }
}
