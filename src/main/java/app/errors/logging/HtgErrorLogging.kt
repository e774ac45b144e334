/*
 * Converts camel case to snake case and logs an HtgError built from a throwable at a chosen level,
 * ERROR by default.
 */
package app.errors.logging

import app.logging.Logger
import com.teldevo.shared.common.errors.HtgError

internal fun String.toSnakeCase(): String = camelToSnakeCase()

/**
 * Only an uppercase letter right after a letter gets an underscore: HTTPCode gives h_t_t_p_code.
 */
private fun String.camelToSnakeCase(): String = this
    .replace("(?<=[a-zA-Z])[A-Z]".toRegex()) { "_${it.value}" }
    .lowercase()

internal fun HtgError.logAtLevel(level: ErrorLevel) {
    when (level) {
        ErrorLevel.DEBUG -> Logger.debug(this)
        ErrorLevel.WARNING -> Logger.warning(this)
        ErrorLevel.ERROR -> Logger.error(this)
        else -> Unit
    }
}

fun Throwable.logException(
    subcategory: HtgErrorSubCategory,
    message: String? = null,
    level: ErrorLevel = ErrorLevel.ERROR
) {
    HtgError(subcategory, this, message).logAtLevel(level)
}
