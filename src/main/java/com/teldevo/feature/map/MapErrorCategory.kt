/*
 * Declares the "map" error category with map and marker subcategories, each provided by
 * ErrorSubCategoryDelegate.
 */
package com.teldevo.feature.map

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate

internal object MapErrorCategory : ErrorCategory {
    override val value: String = "map"

    val map by ErrorSubCategoryDelegate()
    val marker by ErrorSubCategoryDelegate()
}
