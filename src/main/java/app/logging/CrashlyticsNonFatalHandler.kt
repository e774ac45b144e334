package app.logging

import app.errors.logging.ErrorLevel
import app.errors.logging.HtgErrorSubCategory
import app.errors.logging.logException

/** Reports errors the app recovers from (non-fatal errors) under their subcategory. */
object CrashlyticsNonFatalHandler {
    fun logNonFatal(throwable: Throwable, subcategory: HtgErrorSubCategory) {
        throwable.logException(subcategory, level = ErrorLevel.ERROR)
    }
}
