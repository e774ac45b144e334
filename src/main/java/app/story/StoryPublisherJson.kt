/*
 * Parses a publisher node into StoryPublisher. A JSON null gives null, and each of the four fields
 * is read as optional.
 */
package app.story

import json.JsonErrorType
import json.JsonNode
import link.parseBaseUrlOrNull
import com.teldevo.sdk.model.json.JsonError

fun JsonNode.parseStoryPublisher(): StoryPublisher? {
    if (isNull) return null

    val name = child("name").stringOrNull()
    val info = child("info").stringOrNull()
    val avatar = child("avatar").parseStoryImage()
    val url = child("url").parseBaseUrlOrNull()

    // If all four fields are null, this throws a missing-value JsonError with the node path,
    // before the constructor would throw IllegalArgumentException.
    return if (name == null &&
        info == null &&
        avatar == null &&
        url == null
    ) {
        throw JsonError(
            JsonErrorType.Companion.missingValue(),
            path,
            null,
            "null",
        )
    } else {
        StoryPublisher(
            name,
            info,
            avatar,
            url,
        )
    }
}
