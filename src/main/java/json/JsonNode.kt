package json

import com.teldevo.sdk.model.json.JsonError
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/**
 * A value in a JSON document together with its [path] from the root (e.g. "/api/x.list[2].label"),
 * which the errors of a failed read name. An absent field reads as a null node, so a chain of
 * [child] calls only fails at the read that needs a value.
 */
class JsonNode(
    private val element: JsonElement,
    val path: String,
) {
    /** Whether the value is null or absent. */
    val isNull: Boolean
        get() = element is JsonNull

    /** The field [name] of this object; a null node when absent or when this is no object. */
    fun child(name: String): JsonNode =
        JsonNode((element as? JsonObject)?.get(name) ?: JsonNull, "$path.$name")

    operator fun get(name: String): JsonNode = child(name)

    /** The value as plain Kotlin data ([Value]); an absent or null value throws a [JsonError]. */
    fun requireValue(): Value = when (element) {
        is JsonNull -> throw JsonError(JsonErrorType.MISSING_VALUE, path, null, "null")
        is JsonArray -> Value(asArray().elements())
        is JsonObject -> Value(element.keys.associateWith { child(it) })
        is JsonPrimitive -> Value(if (element.isString) element.content else element.booleanOrNull ?: element.intOrNull ?: element.content)
    }

    fun asString(): String = stringOrNull() ?: throw error(JsonErrorType.MISSING_VALUE)

    /** The text of a string value; null for null, absent and non-string values. */
    fun stringOrNull(): String? = (element as? JsonPrimitive)?.takeIf { it.isString }?.content

    fun asInt(): Int = (element as? JsonPrimitive)?.intOrNull ?: throw error(JsonErrorType.PARSE_ERROR)

    fun asBoolean(): Boolean = (element as? JsonPrimitive)?.booleanOrNull ?: throw error(JsonErrorType.PARSE_ERROR)

    fun asArray(): Array = asArrayOrNull() ?: throw error(JsonErrorType.PARSE_ERROR)

    fun asArrayOrNull(): Array? = (element as? JsonArray)?.let { Array(it, path) }

    override fun toString(): String = "$path=$element"

    private fun error(type: JsonErrorType) = JsonError(type, path, null, element.toString())

    /** A JSON array; its elements carry their index in their path. */
    class Array internal constructor(private val array: JsonArray, private val path: String) {
        fun elements(): List<JsonNode> = array.mapIndexed { index, item -> JsonNode(item, "$path[$index]") }
    }

    /**
     * A present value: a String, Int or Boolean for a primitive (other numbers as their text), a
     * List of [JsonNode] for an array, a Map of field names to [JsonNode] for an object.
     */
    class Value internal constructor(val value: Any)
}

/** Reads this document as the answer to [path], which the nodes' paths start with. */
fun JsonElement.parse(path: String): JsonNode = JsonNode(this, path)
