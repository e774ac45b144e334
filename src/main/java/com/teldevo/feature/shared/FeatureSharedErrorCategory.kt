package com.teldevo.feature.shared

import app.errors.logging.ErrorCategory
import app.errors.logging.HtgErrorSubCategory

/**
 * Errors from the shared feature code.
 */
object FeatureSharedErrorCategory : ErrorCategory {
    override val value: String = "feature_shared"

    /**
     * Misconfigured list adapters, e.g. an item class with no registered delegate.
     */
    fun adapter(): HtgErrorSubCategory = HtgErrorSubCategory(this, "adapter", skipDuplication = false)

    /**
     * Errors that fit no narrower subcategory, e.g. an unparsable locale.
     */
    fun getOther(): HtgErrorSubCategory = HtgErrorSubCategory(this, "other", skipDuplication = false)

    /**
     * Uncaught failures of view model coroutines.
     */
    object General {
        fun toErrorCategory(): HtgErrorSubCategory =
            HtgErrorSubCategory(FeatureSharedErrorCategory, "general", skipDuplication = false)
    }
}
