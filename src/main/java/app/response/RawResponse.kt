/*
 * Holds an unparsed string response whose content type becomes "undefined" when null; toString
 * adds the request target.
 */
package app.response

internal class RawResponse(
    private val value: String?,
    contentType: String?,
    override val flags: Set<ResponseFlag>,
    override val request: CombinedLocaleFactory,
) : PaymentContract {
    override val contentType = contentType ?: "undefined"

    override fun toString(): String = "$contentType; $flags; ${request.target()}; $value"
}
