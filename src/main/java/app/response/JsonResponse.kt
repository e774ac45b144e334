/*
 * Holds a parsed JSON element as a response with content type application/json; toString prints
 * type, flags and value.
 */
package app.response

import kotlinx.serialization.json.JsonElement as Element

internal class JsonResponse(
    val value: Element,
    override val flags: Set<ResponseFlag>,
    override val request: CombinedLocaleFactory,
) : PaymentContract {
    override val contentType = "application/json"
    override fun toString(): String = "$contentType; $flags; $value"
}
