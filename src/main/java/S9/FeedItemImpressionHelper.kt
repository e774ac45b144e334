package S9

import impressiontracking.ImpressionTracker

/** Reports impressions of feed items. */
typealias FeedItemImpressionHelper = ImpressionTracker
