package com.teldevo.shared.common.errors

import app.errors.logging.HtgErrorSubCategory

/**
 * One reported error: where it belongs, the cause and an optional extra message.
 */
class HtgError(
    val subcategory: HtgErrorSubCategory,
    val throwable: Throwable,
    val message: String? = null,
) {
    /**
     * "category.subcategory", the tag the error is logged under.
     */
    val tag: String
        get() = "${subcategory.category.value}.${subcategory.value}"
}
