/*
 * Declares an error category whose value is "order_thank_you", with lorroRix and sdk subcategories
 * provided by ErrorSubCategoryDelegate.
 */
package com.teldevo.feature.lorrorix

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate

internal object LorroRixErrorCategory : ErrorCategory {
    override val value: String = "order_thank_you"

    val lorroRix by ErrorSubCategoryDelegate()
    val sdk by ErrorSubCategoryDelegate()
}
