/*
 * Declares the error category identified by the value "autocomplete", with two subcategories whose
 * instances come from property delegates.
 */
package com.teldevo.feature.autocomplete

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate
import app.errors.logging.HtgErrorSubCategory

object AutocompleteError : ErrorCategory {
    override val value: String = "autocomplete"

    val autocomplete: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val location: HtgErrorSubCategory by ErrorSubCategoryDelegate()
}
