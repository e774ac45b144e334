/*
 * Reads a label node into StoryLabel. A JSON null gives null, icon is optional via stringOrNull,
 * and label is required via asString.
 */
package app.story

import json.JsonNode

fun JsonNode.parseStoryLabel(): StoryLabel? {
    if (isNull) return null

    return StoryLabel(
        child("icon").stringOrNull(),
        child("label").asString(),
    )
}
