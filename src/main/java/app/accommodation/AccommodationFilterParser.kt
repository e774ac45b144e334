/*
 * Turns a JSON filter node into accommodation-type filter details. It returns null for a JSON null
 * node, and also when any lookup or conversion raises JsonError, which is logged.
 */
package app.accommodation

import json.JsonNode
import levels.LogLevel
import app.logging.Logger
import logging.logError as log
import com.teldevo.sdk.model.json.JsonError

fun JsonNode.parse(): AccommodationTypeFilterDetails? {
    if (isNull) {
        return null
    }

    try {
        // Important entries come before other entries, and each element must carry label, value
        // and active.
        val accommodationTypes =
            listOf(
                get("values").get("important").asArray().elements(),
                get("values").get("other").asArray().elements()
            )

            .flatten()
            .map { AccommodationType(it.get("label").asString(), it.get("value").asString(), it.get("active").asBoolean()) }

        return AccommodationTypeFilterDetails(
            accommodationTypes = accommodationTypes,
            name = get("name").asString(),
            isActive = get("active").asBoolean()
        )
    } catch (e: JsonError) {
        Logger.log(LogLevel.ERROR, e)
        return null
    }
}
