package com.teldevo.shared.common.search

import com.teldevo.shared.common.model.feed.SearchFeedIndex
import io.reactivex.Observable

/**
 * The sections of a search as a feed shows them: each [result] as it changes, failures to load,
 * and notices of the live search. The feed learns which offers the user sees through [visit] and
 * [leave], and loads again after a failure on [retry].
 */
interface SearchFeed {
    val result: Observable<SearchFeedResult>
    val errors: Observable<Throwable>
    val feedback: Observable<SearchFeedFeedback>

    fun visit(index: SearchFeedIndex)
    fun leave(index: SearchFeedIndex)
    fun retry()
}

/** The count of offers a section found, with its text (e.g. "14 homes"). */
data class SearchFeedCount(val label: String, val value: Int)
