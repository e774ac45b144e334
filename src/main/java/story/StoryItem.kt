package story

import com.teldevo.shared.common.model.StoryElement
import feed.FeedItem

/**
 * A story element shown as a feed row. [trackingData] holds the story's tracking values, sent with
 * its impressions.
 */
data class StoryItem(
    val storyElement: StoryElement,
    val storyId: String,
    val trackingData: Map<String, String>,
) : FeedItem {
    override val id: Long
        get() = (storyId + storyElement.storyElementType.key).hashCode().toLong()

    override val type: FeedItem.Type
        get() = FeedItem.Type.STORY
}
