/*
 * Builds a Story2 from a story JSON node. It reads the story id, then sends each entry of the
 * content array to a parser chosen by the entry's type and version, and keeps the elements that
 * come back. A ModelError thrown while handling one entry is logged and only that entry is
 * dropped. A JsonError reaching the outer block is logged and makes the whole result null.
 */
package app.story

import json.JsonNode
import android.util.Log
import app.logging.Logger
import com.teldevo.sdk.model.error.ModelError
import com.teldevo.sdk.model.json.JsonError
import com.teldevo.sdk.model.search.SearchError
import element.IntroElementParser
import element.RelatedStoriesCollectionElementParser
import element.RelatedStoriesElementParser
import com.teldevo.shared.common.model.StoryElement
import element.TextImageElementParser
import search.Traverse

fun JsonNode.parseStory(): Story2? {
    if (isNull) return null

    val story = try {
        val storyId = child("storyId").asString()

        val elementsJson = child("content").asArray().elements()
        val elementsCount = elementsJson.size
        // Each parser gets the entry's position and the total count, so the third of five entries
        // is passed index 2 and count 5.
        val indexedElementJsons = elementsJson.withIndex()

        val elements = mutableListOf<StoryElement>()
        indexedElementJsons.forEach {
            // An element that cannot be parsed is logged and skipped
            try {
                // The dispatch key joins type and version with a hyphen, so type
                // "story-element-intro" with version "v1" gives "story-element-intro-v1". Any
                // other key throws SearchError naming that key.
                val element = when (val elementType = it.value.child("storyElementType").asString() + "-" + it.value.child("version").asString()) {
                    "story-element-intro-v1" -> IntroElementParser.parse(it.value, storyId, it.index, elementsCount)
                    "story-element-text-image-v1" -> TextImageElementParser.parse(it.value, storyId, it.index, elementsCount)
                    "story-element-related-stories-v1" -> RelatedStoriesElementParser.parse(it.value, storyId, it.index, elementsCount)
                    "story-element-related-stories-collection-v1" -> RelatedStoriesCollectionElementParser.parse(it.value, storyId, it.index, elementsCount)
                    else -> throw SearchError(Traverse.Companion.invalidStoryElement(), elementType)
                }

                // A parser may return null, and such an element is left out without any log.
                element?.let(elements::add)
            } catch (modelError: ModelError) {
                // The key is read again because the failure may have come from reading type or
                // version itself. If that read throws too, the log entry has a null type.
                val elementTypeForError: String? = try {
                    it.value.child("storyElementType").asString() + "-" + it.value.child("version").asString()
                } catch (jsonError: Throwable) {
                    null
                }

                val modelErrorForLog = SearchError(Traverse.Companion.invalidStoryElement(), elementTypeForError, modelError)

                Logger.logThrowable(Log.ERROR, modelErrorForLog)
            }
        }

        Story2(
            storyId,
            elements,
        )
    } catch (jsonError: JsonError) {
        // A JsonError here, such as one from reading storyId or the content array, makes the whole
        // story null.
        Logger.logThrowable(Log.ERROR, jsonError)

        null
    }

    return story
}
