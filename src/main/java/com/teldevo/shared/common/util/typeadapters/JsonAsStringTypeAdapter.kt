/*
 * Gson adapter that reads whatever JSON value comes next and returns it as compact JSON text. A
 * JSON null gives null, and writing always throws.
 */
package com.teldevo.shared.common.util.typeadapters

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@StabilityInferred(parameters = 1)
class JsonAsStringTypeAdapter : TypeAdapter<String>() {

    override fun write(out: JsonWriter, value: String?) = throw UnsupportedOperationException()
    override fun read(input: JsonReader): String? {
        if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            return null
        }
        // The whole subtree is parsed and reserialized, so objects and arrays become their JSON
        // text, and a string value keeps its quotes.
        return JsonParser.parseReader(input).toString()
    }
}
