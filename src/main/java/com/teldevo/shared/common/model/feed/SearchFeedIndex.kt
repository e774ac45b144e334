package com.teldevo.shared.common.model.feed

/**
 * Where an offer sits in a search feed: its section (null outside sectioned results) and its id.
 */
data class SearchFeedIndex(
    val sectionId: String?,
    val offerId: String,
) {
    constructor(offerId: String) : this(null, offerId)
}
