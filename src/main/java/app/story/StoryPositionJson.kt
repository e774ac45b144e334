/*
 * Maps a JSON string onto the StoryPosition with the same value. A JSON null gives null.
 */
package app.story

import json.JsonErrorType
import json.JsonNode
import com.teldevo.sdk.model.json.JsonError

fun JsonNode.parseStoryPosition(): StoryPosition? {
    if (isNull) return null

    val value = asString()

    // Only the exact lowercase values match, so "top" or "Left" throws a JsonError carrying the
    // node path and the string.
    return StoryPosition.entries.find {
        it.value == value
    } ?: throw JsonError(
        JsonErrorType.Companion.invalidValue(),
        path,
        null,
        value,
    )
}
