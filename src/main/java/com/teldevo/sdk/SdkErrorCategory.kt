package com.teldevo.sdk

import app.errors.logging.ErrorCategory
import app.errors.logging.HtgErrorSubCategory

/**
 * Errors from the SDK code.
 */
object SdkErrorCategory : ErrorCategory {
    override val value: String = "sdk"

    /**
     * Errors that fit no narrower subcategory, e.g. an unsupported paragraph part type.
     */
    fun general(): HtgErrorSubCategory = HtgErrorSubCategory(this, "general", skipDuplication = false)
}
