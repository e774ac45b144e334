package basket

import android.os.Parcel
import android.os.Parcelable
import app.mapping.HtgParagraph
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import kotlinx.collections.immutable.toImmutableList
import network.BaseUrl
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * The add-ons that can be bought for one booking ([id] names the basket), the [email] their
 * confirmation goes to, and the ways to pay for them.
 */
@Parcelize
data class BasketItems(
    @SerializedName("id") val id: String,
    @SerializedName("email") val email: String? = null,
    @SerializedName("items") val items: List<BasketItem> = emptyList(),
    @SerializedName("paymentMethods") val paymentMethods: PaymentSelection? = null,
) : Parcelable

/**
 * One add-on ([id]) of a [provider]: its [product] and the [offers] to choose from; [isSelected]
 * once an offer is chosen, [isConfirmed] once it is bought.
 */
@Parcelize
data class BasketItem(
    @SerializedName("id") val id: String,
    @SerializedName("provider") val provider: String,
    @SerializedName("product") val product: Product,
    @SerializedName("offers") val offers: List<InsuranceOffer>,
    @SerializedName("isSelected") val isSelected: Boolean = false,
    @SerializedName("isConfirmed") val isConfirmed: Boolean = false,
) : Parcelable {
    /** True when one of the offers is chosen. */
    val hasSelection: Boolean get() = offers.any { it.isSelected }

    @Parcelize
    data class Product(@SerializedName("title") val title: String, @SerializedName("description") val description: String? = null) : Parcelable
}

/** An offer of an add-on: its [title], its price ([details]) and the text about it ([price], with links). */
@Parcelize
@TypeParceler<HtgParagraph?, ParagraphParceler>
data class InsuranceOffer(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("details") val details: Details? = null,
    @SerializedName("price") @JsonAdapter(ParagraphJson::class) val price: HtgParagraph? = null,
    @SerializedName("isSelected") val isSelected: Boolean = false,
) : Parcelable {
    /** The offer's [price] in the basket's currency, and what it covers ([description]). */
    @Parcelize
    data class Details(@SerializedName("price") val price: String, @SerializedName("description") val description: String? = null) : Parcelable
}

/** The ways to pay ([options]) and the chosen one ([selectedValue], none while null). */
@Parcelize
data class PaymentSelection(
    @SerializedName("options") val options: List<Option> = emptyList(),
    @SerializedName("selectedValue") val selectedValue: String? = null,
) : Parcelable {
    @Parcelize
    data class Option(@SerializedName("value") val value: String, @SerializedName("label") val label: String) : Parcelable
}

/** An offer's text travels as its JSON. */
object ParagraphParceler : Parceler<HtgParagraph?> {
    override fun create(parcel: Parcel): HtgParagraph? = parcel.readString()?.let { ParagraphJson.read(JsonParser.parseString(it)) }

    override fun HtgParagraph?.write(parcel: Parcel, flags: Int) = parcel.writeString(this?.let { ParagraphJson.write(it).toString() })
}

/**
 * A text with links as the basket server sends it: its "template" and the "parts" its keys stand
 * for, each with its "key", "text", "type" and, for a link, the "link" address.
 */
class ParagraphJson : JsonDeserializer<HtgParagraph>, JsonSerializer<HtgParagraph> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): HtgParagraph = read(json)

    override fun serialize(src: HtgParagraph, type: Type, context: JsonSerializationContext): JsonElement = write(src)

    companion object {
        fun read(json: JsonElement): HtgParagraph {
            val paragraph = json.asJsonObject
            val parts = paragraph.getAsJsonArray("parts")?.map { item ->
                val part = item.asJsonObject
                HtgParagraph.HtgParagraphPart(
                    part.get("key").asString,
                    part.get("link")?.takeIf { !it.isJsonNull }?.asString?.let(::BaseUrl),
                    part.get("text").asString,
                    part.get("type")?.asString ?: "text",
                )
            }.orEmpty()
            return HtgParagraph(paragraph.get("template").asString, parts.toImmutableList())
        }

        fun write(paragraph: HtgParagraph): JsonElement = JsonObject().apply {
            addProperty("template", paragraph.template)
            add("parts", JsonArray().apply {
                paragraph.parts.forEach { part ->
                    add(JsonObject().apply {
                        addProperty("key", part.key)
                        addProperty("text", part.text)
                        addProperty("type", part.type)
                        addProperty("link", part.link?.value)
                    })
                }
            })
        }
    }
}
