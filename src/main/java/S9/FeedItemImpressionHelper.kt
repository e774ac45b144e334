package S9

/**
 * Helps screens report impressions of feed items.
 */
interface FeedItemImpressionHelper
