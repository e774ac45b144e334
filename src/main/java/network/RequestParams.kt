package network

/** Extra [headers] a request is sent with, on top of the environment's own. */
data class RequestParams(val headers: Map<String, String>) {
    companion object {
        fun default() = RequestParams(emptyMap())
    }
}
