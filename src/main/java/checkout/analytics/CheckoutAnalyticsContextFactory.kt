package checkout.analytics

import android.os.Parcelable
import app.checkout.CheckoutErrorCodes
import tracking.SchemaUri as SchemaKey
import tracking.SelfDescribingContext as SelfDescribing
import com.teldevo.sdk.model.checkout.CheckoutError
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement

/** An holder of checkout-based context data to be encoded into the jsonschema 1-3-0 */
data class CheckoutAnalyticsContextFactory(
    /** Unique click id of the event */
    val clickId: String,

    /** Type of payment method which has been selected by a user */
    val paymentType: String?,

    /** Is billing address set indicator*/
    val isBillingAddressSet: Boolean?,

    /** Has multiple installments indicator*/
    val hasMultipleInstallments: Boolean?,

    /** List of available payment types */
    val paymentTypesAvailable: List<String>?,

    /** Sales type*/
    val salesType: SalesType?,
) {

    /** Type of rental agreement */
    @Parcelize
    enum class SalesType(val value: String) : Parcelable {
        /**
         * This value is what gets encoded. Both values are 15 characters, well inside the
         * 64-character check.
         */
        INSTANT_BOOKING("Instant Booking"),
        BINDING_INQUIRY("Binding Inquiry"),
    }

    /** Validates lengths and required values of the fields */
    init {
        // Any failed require throws IllegalArgumentException, which is rethrown as CheckoutError,
        // so a bad field makes the constructor throw CheckoutError.
        runCatching {
            require(clickId.length in 1..64)
            paymentType?.let { require(it.length in 1..64) }
            // Both flags are nullable in the type but required here: passing null fails
            // construction.
            require(isBillingAddressSet != null)
            require(hasMultipleInstallments != null)
            // An empty list is allowed and 51 entries fail. Each entry must then be 1 to 64
            // characters.
            paymentTypesAvailable?.let { require(it.size in 0..50) }
            paymentTypesAvailable?.let { types -> require(types.all { it.length in 1..64 }) }
            salesType?.value?.let { require(it.length in 1..64) }
        }.onFailure { throw CheckoutError(code = CheckoutErrorCodes.Analytics.code(), cause = it) }
    }

    /** Builds the self-describing checkout context
     *
     * @throws CheckoutError in case the context can't be encoded
     * */
    fun toSelfDescribingContext(): SelfDescribing = runCatching {
        // A null paymentType or salesType encodes as JSON null. A null list and an empty list both
        // encode as JsonNull, not [].
        val context: Map<String, JsonElement> = mapOf(
            "clickId" to JsonPrimitive(clickId),
            "paymentType" to JsonPrimitive(paymentType),
            "isBillingAddressSet" to JsonPrimitive(isBillingAddressSet),
            "hasMultipleInstallments" to JsonPrimitive(hasMultipleInstallments),
            "paymentTypesAvailable" to JsonArray((paymentTypesAvailable ?: listOf())
                .map { JsonPrimitive(it) })
                .let { if (it.isEmpty()) JsonNull else it },
            "salesType" to JsonPrimitive(salesType?.value),
        )
        // The map is encoded to a JSON string and paired with the 1-3-0 schema key. Any encoding
        // failure is rethrown as CheckoutError.
        SelfDescribing(
            Json.encodeToJsonElement(context).toString(),
            SchemaKey("iglu:com.teldevo/context-checkout/jsonschema/1-3-0"),
        )
    }.getOrElse { throw CheckoutError(code = CheckoutErrorCodes.Analytics.code(), cause = it) }
}
