/*
 * Error callback that logs each throwable under the orders category and does not rethrow it.
 */
package com.teldevo.ui.screens.order

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal object LogErrorHandler : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        it.logException(AppErrorCategory.orders)
    }
}
