package contenttracking

import app.tracking.impression.FeedItemImpression
import feed.FeedItem
import viewtracking.Impression

/**
 * Impression of a content block at [position]; it counts as soon as it is seen.
 */
class ContentTrackingItem(item: FeedItem, position: Int) : Impression by FeedItemImpression(item, position, 0)
