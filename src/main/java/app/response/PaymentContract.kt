package app.response

/**
 * A response to a [request]: its content type and the flags the transport raised.
 */
internal interface PaymentContract {
    val flags: Set<ResponseFlag>
    val request: CombinedLocaleFactory
    val contentType: String
}
