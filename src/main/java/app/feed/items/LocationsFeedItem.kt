package app.feed.items

/** The popular destinations' row of the search feed, under the name the location image enricher uses. */
typealias LocationsFeedItem = items.LocationsFeedItem
