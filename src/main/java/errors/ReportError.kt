package errors

import app.errors.logging.HtgErrorSubCategory
import app.errors.logging.logException

/**
 * Reports [throwable] to the error log under [subcategory].
 */
fun reportError(throwable: Throwable, subcategory: HtgErrorSubCategory) {
    throwable.logException(subcategory)
}

/**
 * Reports this error to the error log under [subcategory].
 */
@JvmName("reportThisError")
fun Throwable.reportError(subcategory: HtgErrorSubCategory) {
    reportError(this, subcategory)
}
