/*
 * Gson adapter that turns one image URL string into an Image with small, medium and large
 * variants, made by swapping the size word inside the URL. A JSON null, a non-string value, a
 * blank string or a URL with none of the three size words gives null. Writing always throws.
 */
package com.teldevo.shared.common.util.typeadapters

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.teldevo.shared.common.model.Image

@StabilityInferred(parameters = 1)
class OrderImageTypeAdapter : TypeAdapter<Image>() {

    private companion object {
        private const val SMALL = "small"
        private const val MEDIUM = "medium"
        private const val LARGE = "large"
    }

    override fun write(jsonWriter: JsonWriter, image: Image?) {
        throw UnsupportedOperationException("Writing of Order related images to JSON is not supported.")
    }

    override fun read(jsonReader: JsonReader): Image? {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            return null
        }
        // A value that is not a string is skipped, so the reader still moves past it.
        val url = if (jsonReader.hasNext() && jsonReader.peek() == JsonToken.STRING) {
            jsonReader.nextString()
        } else {
            if (jsonReader.hasNext()) jsonReader.skipValue()
            null
        }
        return if (url.isNullOrBlank()) {
            null
        } else {
            // The order decides ties: a URL containing both "medium" and "small" is treated as
            // small. This contains check is case-sensitive.
            val replaceFrom = when {
                url.contains(SMALL) -> SMALL
                url.contains(MEDIUM) -> MEDIUM
                url.contains(LARGE) -> LARGE
                else -> return null
            }

            // replace ignores case and swaps every occurrence, e.g. "a/img_medium.jpg" gives
            // "a/img_small.jpg", "a/img_medium.jpg" and "a/img_large.jpg".
            val small = url.replace(replaceFrom, SMALL, true)
            val medium = url.replace(replaceFrom, MEDIUM, true)
            val large = url.replace(replaceFrom, LARGE, true)

            Image(small, medium, large)
        }
    }

}
