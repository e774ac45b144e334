/*
 * Holds an HTML string response with its flags and request; toString joins content type, flags and
 * body.
 */
package app.response

internal class HtmlResponse(
    val value: String,
    override val flags: Set<ResponseFlag>,
    override val request: CombinedLocaleFactory,
) : PaymentContract {
    override val contentType = "text/html"
    override fun toString(): String = "$contentType; $flags; $value"
}
