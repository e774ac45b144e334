package storytracking

import feed.FeedItem

/**
 * A story element row to track the view of: the [item] at [position], counted as viewed once it
 * stays visible for [minVisibleTimeMs].
 */
data class StoryElementViewItem(
    val item: FeedItem,
    val position: Int,
    val minVisibleTimeMs: Long,
)
