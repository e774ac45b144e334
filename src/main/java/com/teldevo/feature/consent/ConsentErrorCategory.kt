/*
 * Defines the "consent" error category object, whose four subcategories are each supplied by a
 * property delegate; three are public.
 */
package com.teldevo.feature.consent

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate
import app.errors.logging.HtgErrorSubCategory

object ConsentErrorCategory : ErrorCategory {
    override val value: String = "consent"

    val landing: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val preferences: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val sdk: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    /**
     * Private, so only code inside this object can read it.
     */
    private val tracking: HtgErrorSubCategory by ErrorSubCategoryDelegate()
}
