package com.teldevo.shared.common.search

/** Notices a running search sends besides its results. */
enum class SearchFeedFeedback {
    /** Results of the live search arrived and were appended to the feed. */
    RECEIVED_LIVE_SEARCH_RESULT,

    /** The live search has ended: all offers are found. */
    ENDED_LIVE_SEARCH,
}
