/*
 * Callable object that logs each throwable passed to it under the handled error category.
 */
package com.teldevo.ui.screens.details

import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory

internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.logException(AppErrorCategory.handled)
    }
}
