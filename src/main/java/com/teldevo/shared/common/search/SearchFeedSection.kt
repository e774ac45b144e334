package com.teldevo.shared.common.search

import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.filters.Filters

/**
 * One section of a search feed: the [offers] found for the search its [descriptor] describes.
 */
data class SearchFeedSection(
    val sectionId: String,
    val status: SearchFeedSectionStatus,
    val offers: List<LoaderOffer>,
    val descriptor: SearchFeedDescriptor,
)

/** How far the loading of one section has got. */
enum class SearchFeedSectionStatus {
    LOAD_NOT_STARTED,
    LOAD_STARTED,
    LOAD_COMPLETED,
}

/**
 * What the server tells about a section: the [parameters] it was searched with, its [titleLabel]
 * (e.g. the location name) and the [filterDetails] the search offers.
 */
data class SearchFeedDescriptor(
    val parameters: SearchParams = SearchParams(),
    val titleLabel: String? = null,
    val filterDetails: Filters? = null,
)

/** The sections a search has delivered so far, in feed order. */
data class SearchFeedResult(
    val sections: List<SearchFeedSection>,
)
