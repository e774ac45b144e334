package model.amenity

import com.teldevo.sdk.model.json.JsonError
import json.JsonNode
import logging.LogCategory
import app.logging.Logger
import loglevel.LogLevel

/**
 * A JSON null gives null. Any JsonError is logged and also gives null, so one bad amenity drops
 * the whole result.
 */
fun JsonNode.parse(): AmenityFilterDetails? = if (isNull) { null } else try {
    // "important" amenities come before "other" ones in one flat list, and the grouping is not
    // kept.
    val amenities = listOf(
            field("values").field("important").array().elements,
            field("values").field("other").array().elements)
            .flatten()
            .map {
                Amenity(
                        label = it.field("label").asString(),
                        name = it.field("value").asString(),
                        isActive = it.field("active").asBoolean()
                )
            }

    AmenityFilterDetails(
            amenities = amenities,
            name = field("name").asString(),
            isActive = field("active").asBoolean()
    )
} catch (error: JsonError) {
    Logger.log(LogCategory.PARSER, LogLevel.ERROR, error)
    null
}
