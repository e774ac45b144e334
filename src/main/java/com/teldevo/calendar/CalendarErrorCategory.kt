/*
 * Groups the calendar error subcategories under the category value "calendar", and each
 * subcategory is supplied through a property delegate.
 */
package com.teldevo.calendar

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate
import app.errors.logging.HtgErrorSubCategory

object CalendarErrorCategory : ErrorCategory {
    override val value: String = "calendar"

    val calendar: HtgErrorSubCategory by ErrorSubCategoryDelegate()

    val flexible: HtgErrorSubCategory by ErrorSubCategoryDelegate()
}
