package orderlinks

import android.net.Uri
import network.BaseUrl

/**
 * Reads order links of the app's own [scheme]: "<scheme>://order/<id>" for an order,
 * "<scheme>://order/<id>/thank-you" (or "<scheme>://thank-you?orderId=<id>") after a payment, and
 * a "paymentError" query param when the payment failed. Links of any other scheme match nothing.
 */
class BookingOrderParser(private val url: BaseUrl, private val scheme: BaseUrl) {

    private val uri: Uri? =
        if (url.value.startsWith(scheme.value, ignoreCase = true)) Uri.parse(url.value) else null

    /** The host and path segments in order, e.g. ["order", "42", "thank-you"]. */
    private val segments: List<String> =
        uri?.let { listOfNotNull(it.host) + it.pathSegments }.orEmpty()

    fun isOrderUrl(): Boolean = segments.firstOrNull() == ORDER

    fun isThankYouUrl(): Boolean = THANK_YOU in segments

    fun orderId(): String? {
        val fromQuery = query(ORDER_ID)
        if (fromQuery != null) return fromQuery
        val orderIndex = segments.indexOf(ORDER)
        return if (orderIndex >= 0) segments.getOrNull(orderIndex + 1)?.takeIf { it != THANK_YOU } else null
    }

    fun paymentError(): String? = query(PAYMENT_ERROR)

    private fun query(name: String): String? =
        uri?.takeIf { it.isHierarchical }?.getQueryParameter(name)?.takeIf { it.isNotBlank() }

    private companion object {
        const val ORDER = "order"
        const val THANK_YOU = "thank-you"
        const val ORDER_ID = "orderId"
        const val PAYMENT_ERROR = "paymentError"
    }
}
