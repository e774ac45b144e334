/*
 * Marks responses by a string value; equality comes from the data class.
 */
package app.response

internal data class ResponseFlag(private val value: String) {
    companion object {
        val suspicious = ResponseFlag("suspicious")
    }
}
