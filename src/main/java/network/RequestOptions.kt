package network

/** The [query] parameters of one request, added after the environment's stored settings. */
data class RequestOptions(val query: Map<String, String>) {
    companion object {
        fun default() = RequestOptions(emptyMap())
    }
}
