package trackables

/** What an impression tracker reports for a list position, under the name the search cards use. */
typealias FeedItem = viewtracking.Impression
