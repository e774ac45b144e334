/*
 * Groups errors under the "conversation" category value, with three subcategories whose values
 * come from a property delegate.
 */
package com.teldevo.feature.conversation

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategory
import app.errors.logging.ErrorSubCategoryDelegate

object ConversationErrorCategory : ErrorCategory {

    override val value: String = "conversation"

    val conversation: ErrorSubCategory by ErrorSubCategoryDelegate()
    val feedback: ErrorSubCategory by ErrorSubCategoryDelegate()
    val sdk: ErrorSubCategory by ErrorSubCategoryDelegate()
}
