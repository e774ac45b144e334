/*
 * Declares the "fortune" error category with one subcategory provided by ErrorSubCategoryDelegate.
 */
package com.teldevo.feature.fortune

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate

internal object FortuneError : ErrorCategory {
    override val value: String = "fortune"

    val fortune by ErrorSubCategoryDelegate()
}
