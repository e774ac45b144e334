package response

import app.response.CombinedLocaleFactory
import app.response.HtmlResponse
import app.response.JsonResponse
import app.response.PaymentContract
import app.response.RawResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Expects JSON: a JSON body gives a [JsonResponse], an HTML page (e.g. a captcha in front of the
 * server) an [HtmlResponse], anything else, unreadable JSON included, a [RawResponse].
 */
internal object JsonParser : ResponseParser {
    override fun parse(body: String, contentType: String?, request: CombinedLocaleFactory): PaymentContract {
        val type = contentType.orEmpty().substringBefore(';').trim()
        return when {
            type.endsWith("json") -> try {
                JsonResponse(Json.parseToJsonElement(body), emptySet(), request)
            } catch (e: SerializationException) {
                RawResponse(body, contentType, emptySet(), request)
            }
            type == "text/html" -> HtmlResponse(body, emptySet(), request)
            else -> RawResponse(body, contentType, emptySet(), request)
        }
    }
}
