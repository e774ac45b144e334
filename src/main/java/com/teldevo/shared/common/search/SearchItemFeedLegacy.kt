package com.teldevo.shared.common.search

import feed.FeedItem
import io.reactivex.Observable

/** The rows of a search feed, built from the sections of its search. */
interface SearchItemFeedLegacy {

    /** The current rows, each time they change. */
    val results: Observable<List<FeedItem>>

    /** Where the feed's search stands, each time that changes. */
    val status: Observable<SearchStatus>

    /** Failures of loading the feed. */
    val errors: Observable<Throwable>

    /** Loads the feed again, e.g. after an error. */
    fun refresh()
}
