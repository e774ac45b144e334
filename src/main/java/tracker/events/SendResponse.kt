/*
 * Holds the outcome of sending events and decides whether a failed send is retried.
 */
package tracker.events

class SendResponse(
    val statusCode: Int,
    private val isFinal: Boolean,
    val eventIds: List<Any>
) {

    fun isSuccess(): Boolean {
        return statusCode in 200..299
    }

    /**
     * Checks run in order: success, retry disabled, final response, an override for the exact
     * code, then the default. For example, 500 with no override retries, and 403 does not unless
     * an override maps it to true.
     */
    fun shouldRetry(retryOverrides: Map<Int, Boolean>?, retryAllowed: Boolean): Boolean {
        if (isSuccess()) {
            return false
        }

        if (!retryAllowed) {
            return false
        }

        if (isFinal) {
            return false
        }

        if (retryOverrides?.containsKey(statusCode) == true) {
            return retryOverrides.getValue(statusCode)
        }

        // Client errors that are never retried by default
        return statusCode !in HashSet(listOf(400, 401, 403, 410, 422))
    }

}
