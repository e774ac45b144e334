/*
 * Logs errors from the orders stream that refreshes price details, under the details error
 * category.
 */
package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal object PriceErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logException(e, AppErrorCategory.details)
    }
}
