package com.teldevo.ui.shared.composition

import app.errors.logging.ErrorCategory
import app.errors.logging.HtgErrorSubCategory

/**
 * Errors from the shared composition code.
 */
object SharedErrorCategory : ErrorCategory {
    override val value: String = "ui_shared"

    /** Failed web view loads and links no activity could open. */
    val category: HtgErrorSubCategory
        get() = HtgErrorSubCategory(this, "webview", skipDuplication = false)
}
