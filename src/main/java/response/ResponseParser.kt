package response

import app.response.CombinedLocaleFactory
import app.response.PaymentContract

/** Turns the body of an answer to [request] into a typed response. */
internal interface ResponseParser {
    fun parse(body: String, contentType: String?, request: CombinedLocaleFactory): PaymentContract
}
