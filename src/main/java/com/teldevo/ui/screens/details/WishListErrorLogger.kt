/*
 * Logs wish-list toggle failures under the details error category; the item keeps its previous
 * mark.
 */
package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import app.errors.logging.logException

internal object WishListErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        logException(e, AppErrorCategory.details)
    }
}
