/*
 * Turns a JSON node into a StoryImage. A JSON null node gives null rather than an error.
 */
package app.story

import json.JsonNode
import link.parseBaseUrl

fun JsonNode.parseStoryImage(): StoryImage? {
    if (isNull) return null

    return StoryImage(
        child("id").asString(),
        child("link").parseBaseUrl(),
    )
}
