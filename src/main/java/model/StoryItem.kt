package model

import com.teldevo.shared.common.model.StoryElement
import feed.FeedItem

/**
 * A story element shown as a feed row: the element, its [index] among the story's shown elements,
 * the story it belongs to and, for elements nested in another one, that [parentElement].
 */
data class StoryItem(
    val storyElement: StoryElement,
    val index: Int,
    val storyId: String,
    val parentElement: StoryElement? = null,
) : FeedItem {
    override val id: Long
        get() = "$storyId/${parentElement?.storyElementType?.key}/$index".hashCode().toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.STORY

    /** The values a story impression is tracked with. */
    val trackingData: Map<String, String>
        get() = buildMap {
            put("story_id", storyId)
            put("element_type", storyElement.storyElementType.key)
            put("element_index", index.toString())
            parentElement?.let { put("parent_element_type", it.storyElementType.key) }
        }
}
