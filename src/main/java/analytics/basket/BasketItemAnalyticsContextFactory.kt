/*
 * Validates a basket item's title, price and location when constructed, and serializes them into a
 * JSON self-describing analytics context tagged with a fixed schema URI. Any failure in either
 * step is rethrown as a CheckoutError carrying the invalid-analytics-context code.
 */
package analytics.basket

import checkout.CheckoutErrorCode
import com.teldevo.sdk.model.checkout.CheckoutError
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import tracking.SchemaUri
import tracking.SelfDescribingContext

data class BasketItemAnalyticsContextFactory(
    private val productTitle: String,
    private val price: Double?,
    private val location: String?
) {
    init {
        try {
            // The title must be 1 to 64 characters, a present price must lie in 0 to 999999999
            // inclusive, and a present location must be 1 to 128 characters; a null price or
            // location skips its check.
            require(productTitle.length in 1..64)
            price?.let { require(it in 0.0..999999999.0) }
            location?.let { require(it.length in 1..128) }
        } catch (e: Throwable) {
            throw CheckoutError(CheckoutErrorCode.invalidAnalyticsContext(), cause = e)
        }
    }

    fun buildContext(): SelfDescribingContext = try {
        // A null price or location becomes a JSON null entry rather than being left out of the
        // object.
        val json = Json.encodeToJsonElement(
            mapOf(
                "productTitle" to JsonPrimitive(productTitle),
                "price" to JsonPrimitive(price),
                "location" to JsonPrimitive(location)
            )
        )
        SelfDescribingContext(json.toString(), SchemaUri("iglu:com.teldevo/context-add-on/jsonschema/1-0-0"))
    } catch (e: Throwable) {
        throw CheckoutError(CheckoutErrorCode.invalidAnalyticsContext(), cause = e)
    }
}
