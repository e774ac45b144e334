package com.teldevo.environment

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate
import app.errors.logging.HtgErrorSubCategory

/**
 * Singleton holding the "environment" category, so every caller shares these subcategory
 * instances.
 */
object EnvironmentErrorCategory : ErrorCategory {

    override val value: String = "environment"

    val sdk: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val invalidSettings: HtgErrorSubCategory by ErrorSubCategoryDelegate()

    /** Failures saving the environment store. */
    val sdk2: HtgErrorSubCategory by ErrorSubCategoryDelegate()

    /** Settings that could not be turned into a locale. */
    val invalidSettings2: HtgErrorSubCategory by ErrorSubCategoryDelegate()

    /** The category itself, for callers written against a singleton accessor. */
    val instance: EnvironmentErrorCategory
        get() = this

}
