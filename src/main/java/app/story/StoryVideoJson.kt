/*
 * Turns a JSON node into a StoryVideo. A JSON null node gives null rather than an error.
 */
package app.story

import json.JsonNode
import link.parseBaseUrl

fun JsonNode.parseStoryVideo(): StoryVideo? {
    if (isNull) return null

    return StoryVideo(
        child("id").asString(),
        child("link").parseBaseUrl(),
    )
}
