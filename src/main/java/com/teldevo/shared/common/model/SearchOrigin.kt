package com.teldevo.shared.common.model

/** Where a new search was started from; sent with the search's tracking. */
enum class SearchOrigin {
    UNKNOWN,
    SERP,
    MAP,
    POPULAR_FD,
    RECENT_FD,
}
