package com.teldevo.ui.screens.details

import com.teldevo.logging.AppErrorCategory
import errors.logError

/**
 * Handles failures of the searchFeed.errors stream itself, not the errors it emits.
 */
internal object FeedErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        logError(error, AppErrorCategory.generic())
    }
}
