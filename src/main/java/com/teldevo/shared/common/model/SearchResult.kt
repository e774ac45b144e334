package com.teldevo.shared.common.model

import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.filters.InlineFilters
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.LegalInfo
import feeditems.LocationItem

/**
 * The server's answer to a search: the offers found, in order; the filters the search offers, with
 * its live search while providers still answer; the counts; what is shown among the results
 * (inline filter, popular destinations, story, legal notice); the searches suggested beside it;
 * and the tracking context.
 */
data class SearchResult(
    var offers: List<Offer> = emptyList(),
    val filters: Filters? = null,
    val inlineFilters: InlineFilters? = null,
    val summary: Summary? = null,
    val locationPopularDestinations: List<LocationItem.Data>? = null,
    val story: Story? = null,
    val storyStatus: Int? = null,
    val legalInfo: LegalInfo? = null,
    val alternativeSearches: List<AlternativeSearchResult>? = null,
    val analytics: AnalyticsData? = null,
) {
    /** The tokens to poll the live search with; none once it is complete. */
    val liveSearchTokens: List<String>?
        get() = filters?.liveSearch?.liveSearchTokens
}

/** The results of an alternative search are those of a search with its params. */
typealias AlternativeSearchOffers = SearchResult
