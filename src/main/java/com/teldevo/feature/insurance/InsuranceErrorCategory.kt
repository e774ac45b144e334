/*
 * Declares the "insurance" error category with four subcategories, for checkout, success, payment
 * method and payment, each provided by ErrorSubCategoryDelegate.
 */
package com.teldevo.feature.insurance

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate

object InsuranceErrorCategory : ErrorCategory {
    override val value: String = "insurance"

    val checkout by ErrorSubCategoryDelegate()
    val success by ErrorSubCategoryDelegate()
    val paymentMethod by ErrorSubCategoryDelegate()
    val payment by ErrorSubCategoryDelegate()
}
