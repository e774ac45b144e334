/*
 * Parses a JSON node into AmenityFilterDetails by merging the important and other value arrays
 * into a single amenity list. A null node yields null, and a JsonError is logged and also yields
 * null.
 */
package model.amenity

import com.teldevo.sdk.model.json.JsonError
import json.JsonNode
import app.logging.Logger
import levels.LogLevel
import logging.logError as log

fun JsonNode.parse(): AmenityFilterDetails? = if (isNull) { null } else try {
    // Important amenities come before the other ones in the list, and each entry's value field
    // becomes the amenity name.
    val amenities = listOf(
            get("values").get("important").asArray().elements(),
            get("values").get("other").asArray().elements())
            .flatten()
            .map {
                Amenity(
                        label = it.get("label").asString(),
                        name = it.get("value").asString(),
                        isActive = it.get("active").asBoolean()
                )
            }

    AmenityFilterDetails(
            amenities = amenities,
            name = get("name").asString(),
            isActive = get("active").asBoolean()
    )
} catch (error: JsonError) {
    Logger.log(LogLevel.ERROR, error)
    null
}
