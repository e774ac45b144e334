/*
 * Defines the "checkout" error category as a singleton object, exposing seven subcategory
 * properties, each obtained through its own ErrorSubCategoryDelegate instance.
 */
package com.teldevo.feature.checkout

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate
import app.errors.logging.HtgErrorSubCategory

object CheckoutErrorCategory : ErrorCategory {
    override val value: String = "checkout"
    val paymentMethods: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val payment: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val personalDetails: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val checkout: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val checkoutTransaction: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    /**
     * Other categories also declare sdk, so qualified access such as CheckoutErrorCategory.sdk
     * selects this one.
     */
    val sdk: HtgErrorSubCategory by ErrorSubCategoryDelegate()
    val paymentErrorSheet: HtgErrorSubCategory by ErrorSubCategoryDelegate()
}
