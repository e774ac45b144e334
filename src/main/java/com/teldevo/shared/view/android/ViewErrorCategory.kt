/*
 * Error category reported as "shared_view", with an input subcategory supplied by
 * ErrorSubCategoryDelegate.
 */
package com.teldevo.shared.view.android

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategory
import app.errors.logging.ErrorSubCategoryDelegate

object ViewErrorCategory : ErrorCategory {
    override val value: String = "shared_view"

    val input: ErrorSubCategory by ErrorSubCategoryDelegate()

}
