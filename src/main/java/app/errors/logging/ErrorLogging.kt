package app.errors.logging

/**
 * Logs [throwable] at error level under [subcategory].
 */
fun logException(throwable: Throwable, subcategory: HtgErrorSubCategory) {
    throwable.logException(subcategory)
}
