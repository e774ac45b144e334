/*
 * Declares the "profile" error category with ten subcategories provided by
 * ErrorSubCategoryDelegate. Seven cover profile, legal, settings, market, language, currency and
 * appearance, and three cover the deletion survey, confirmation and result.
 */
package com.teldevo.feature.profile

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate

object ProfileErrorCategory : ErrorCategory {
    override val value: String = "profile"

    val profile by ErrorSubCategoryDelegate()
    val legal by ErrorSubCategoryDelegate()
    val settings by ErrorSubCategoryDelegate()
    val market by ErrorSubCategoryDelegate()
    val language by ErrorSubCategoryDelegate()
    val currency by ErrorSubCategoryDelegate()
    val appearance by ErrorSubCategoryDelegate()
    val deletionSurvey by ErrorSubCategoryDelegate()
    val deletionConfirmation by ErrorSubCategoryDelegate()
    val deletionResult by ErrorSubCategoryDelegate()
}
