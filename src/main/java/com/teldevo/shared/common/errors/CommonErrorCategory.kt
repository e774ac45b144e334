package com.teldevo.shared.common.errors

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate
import app.errors.logging.HtgErrorSubCategory

/** Errors of the shared common code. */
object CommonErrorCategory : ErrorCategory {
    override val value: String = "common"

    /** Unexpected input data, e.g. an unsupported search parameter. */
    val input: HtgErrorSubCategory by ErrorSubCategoryDelegate()
}
