package com.teldevo.shared.common.search

import com.teldevo.shared.common.model.AlternativeSearchResult
import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.Story
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.filters.InlineFilters
import feeditems.LocationItem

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
 * What the server tells about a section: the [parameters] it was searched with, its count of
 * offers ([totalOffersCount]), its [titleLabel] (e.g. the location name) and the [filterDetails]
 * the search offers, and what is shown with its offers: the inline filter, popular destinations, a
 * story and the legal notice. A section that holds the results of an alternative search names the
 * section that suggested it ([parentSectionId]); a section's own suggestions are its
 * [alternativeSearches].
 */
data class SearchFeedDescriptor(
    val parameters: SearchParams = SearchParams(),
    val totalOffersCount: SearchFeedCount? = null,
    val titleLabel: String? = null,
    val filterDetails: Filters? = null,
    val inlineFilterDetails: InlineFilters? = null,
    val popularDestinations: List<LocationItem.Data>? = null,
    val story: Story? = null,
    val legalInfo: LegalInfo? = null,
    val trackerContext: AnalyticsData? = null,
    val alternativeSearches: List<AlternativeSearchResult>? = null,
    val alternativeSearchTrackerContext: AnalyticsData? = null,
    val parentSectionId: SearchFeedParentSectionId? = null,
)

/** The sections a search has delivered so far, in feed order. */
data class SearchFeedResult(
    val sections: List<SearchFeedSection>,
) {
    /** True once there are sections and every one of them has loaded completely. */
    val isAllLoaded: Boolean
        get() = sections.isNotEmpty() && sections.all { it.status == SearchFeedSectionStatus.LOAD_COMPLETED }

    /** True when any section holds an offer whose data has loaded. */
    val hasLoadedOffers: Boolean
        get() = sections.any { section ->
            section.offers.any { it.offer != null && it.status != OfferStatus.NOT_LOADED }
        }
}
