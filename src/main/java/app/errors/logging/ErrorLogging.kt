package app.errors.logging

/**
 * Logs [throwable] under [subcategory], with an optional [message], at [level] (error by default).
 */
fun logException(
    throwable: Throwable,
    subcategory: HtgErrorSubCategory,
    message: String? = null,
    level: ErrorLevel = ErrorLevel.ERROR
) {
    throwable.logException(subcategory, message, level)
}
