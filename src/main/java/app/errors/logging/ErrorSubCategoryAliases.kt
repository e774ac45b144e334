package app.errors.logging

/** Name most callers use for [HtgErrorSubCategory]. */
typealias ErrorSubCategory = HtgErrorSubCategory

/** Name most callers use for [HtgErrorSubCategoryDelegate]. */
internal typealias ErrorSubCategoryDelegate = HtgErrorSubCategoryDelegate
