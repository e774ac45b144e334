/*
 * Gson adapter that flattens a search-parameters JSON object into a flat string map. Keys matching
 * the array-valued SearchParamsKey constants expand into one entry per element through
 * indexedValue. Strings and integers are copied as text. Nulls and "persons" are dropped, and any
 * other kind of value is skipped and logged. Writing always throws IOException.
 */
package com.teldevo.shared.common.util.typeadapters

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.teldevo.shared.common.errors.CommonErrorCategory
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.SearchParamsKey.CHILDREN_AGES
import com.teldevo.shared.common.search.SearchParamsKey.PROPERTIES
import com.teldevo.shared.common.search.SearchParamsKey.SALE_TYPE
import com.teldevo.shared.common.search.SearchParamsKey.TYPE
import com.teldevo.shared.common.search.indexedValue
import java.io.IOException
import app.errors.logging.logException

@StabilityInferred(parameters = 1)
class SearchParamsAsMapAdapter : TypeAdapter<Map<String, String>>() {

    /**
     * Reads the JSON array at the reader's position and keys each element by indexedValue(key,
     * index), with the index counting from 0 in array order. An empty array gives an empty map.
     * nextString returns numbers as their text and throws on other element types.
     */
    private fun readIndexedParam(
        key: SearchParamsKey,
        reader: JsonReader,
    ): Map<String, String> {
        reader.beginArray()
        var index = 0
        val params = mutableMapOf<String, String>()
        while (reader.hasNext()) {
            val indexedKey = indexedValue(key, index)
            params[indexedKey] = reader.nextString()
            index++
        }
        reader.endArray()
        return params
    }

    override fun write(out: JsonWriter, value: Map<String, String>) {
        throw IOException("Write procedure is not supported.")
    }

    override fun read(input: JsonReader): Map<String, String>? {
        if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            // A JSON null gives an empty map, not null, so callers need no null check for this
            // case.
            return emptyMap()
        }
        val params = hashMapOf<String, String>()
        input.beginObject()
        while (input.hasNext()) {
            val key = input.nextName()
            when {
                // Known array keys are matched by name before the token type is checked, so their
                // value must be an array or beginArray throws.
                key == TYPE.value -> params.putAll(readIndexedParam(TYPE, input))
                key == PROPERTIES.value -> params.putAll(readIndexedParam(PROPERTIES, input))
                key == CHILDREN_AGES.value -> params.putAll(readIndexedParam(CHILDREN_AGES, input))
                key == SALE_TYPE.value -> params.putAll(readIndexedParam(SALE_TYPE, input))
                key == "persons" -> input.skipValue()
                input.peek() == JsonToken.NULL -> {
                    // Skip
                    input.skipValue()
                }
                input.peek() == JsonToken.STRING -> {
                    params[key] = input.nextString()
                }
                input.peek() == JsonToken.NUMBER -> {
                    // nextInt throws on values that are not integers within Int range, e.g. 2.5 or
                    // 3000000000.
                    params[key] = input.nextInt().toString()
                }
                else -> {
                    // Objects, arrays and booleans land here. The value is consumed first so that
                    // reading can go on with the next key.
                    input.skipValue()
                    logException(
                        IllegalArgumentException("Param $key isn't support"),
                        CommonErrorCategory.input
                    )
                }
            }
        }
        input.endObject()
        return params
    }
}
