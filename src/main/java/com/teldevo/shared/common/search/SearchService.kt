package com.teldevo.shared.common.search

import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.Filters
import io.reactivex.Observable

/**
 * Runs the search of one feed: setting [searchParams] starts a new search, whose sections come
 * through [results].
 */
interface SearchService : SearchSharedDataInterface {

    override var searchParams: SearchParams?

    /** The filters the current search offers, once the server returned them. */
    val filters: Filters?

    /** The server's tracking data of the current search; null while there is none. */
    val analyticsData: AnalyticsData? get() = null

    /** Id the server gave the current search, or null while it has none. */
    val searchId: String?

    /** The sections of the current search, each time they change. */
    val results: Observable<SearchFeedResult>

    val feedback: Observable<SearchFeedFeedback>

    /** Where the current search stands; [SearchStatus.cleared] when new params replace it. */
    val status: Observable<SearchStatus>

    /** Failures of the current search. */
    val errors: Observable<Throwable>

    /** Runs the current search again, e.g. after an error. */
    fun retry()

    /** The offer at [index] is shown to the user. */
    fun visit(index: SearchFeedIndex)

    /** The offer at [index] is no longer shown. */
    fun leave(index: SearchFeedIndex)
}
