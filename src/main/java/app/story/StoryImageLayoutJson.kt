/*
 * Maps a JSON string onto the StoryImageLayout with the same value. A JSON null gives null.
 */
package app.story

import json.JsonErrorType
import json.JsonNode
import com.teldevo.sdk.model.json.JsonError

fun JsonNode.parseStoryImageLayout(): StoryImageLayout? {
    if (isNull) return null

    val value = asString()

    // The match is exact, so "FULL_HEIGHT" fails and throws a JsonError that carries the node path
    // and the string.
    return StoryImageLayout.entries.find {
        it.value == value
    } ?: throw JsonError(
        JsonErrorType.Companion.invalidValue(),
        path,
        null,
        value,
    )
}
