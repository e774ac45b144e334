package extensions

/**
 * Null-or-value branching for callers that read better with two callbacks than with `?.let`.
 */
object ApiCallbacks {
    inline fun <T : Any> fold(value: T?, ifNull: () -> Unit, ifPresent: (T) -> Unit) {
        if (value == null) ifNull() else ifPresent(value)
    }
}
