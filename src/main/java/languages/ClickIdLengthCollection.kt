package languages

/**
 * Click id lengths per provider, keyed by the encoded SHA-256 of the provider name, and the
 * length for providers not listed.
 */
data class ClickIdLengthCollection(val lengths: Map<String, Int>, val defaultLength: Int) {

    companion object {
        /** Used when the server sends no lengths. */
        const val DEFAULT_LENGTH = 16
    }
}
