/*
 * Maps each SearchFeedResult emitted by the search service into an ItemsFeedResult for the details
 * feed. Only the first section is read: its offers become DetailsItems carrying the service's
 * search params and analytics data, and its filters and title label are carried over. A paging
 * loader item is appended until that section reports LOAD_COMPLETED, or when there is no section
 * at all.
 */
package app.checkout3

import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSectionStatus
import com.teldevo.shared.common.search.SearchService

import io.reactivex.Observable

import feed.FeedItem
import search.feed3.ItemsFeedResult
import items.DetailsItem
import items.PagingLoaderItem

class SearchFeedMapper(private val searchService: SearchService) {

    private fun toSearchFeedPage(result: SearchFeedResult): ItemsFeedResult {
        val section = result.sections.firstOrNull()
        val items = mutableListOf<FeedItem>()

        val filterDetails: Filters?
        val titleLabel: String?

        if (section != null) {
            filterDetails = section.descriptor.filterDetails
            titleLabel = section.descriptor.titleLabel
            // Offers without an offer object are dropped first, which is what lets the !! below
            // hold. Each kept offer is indexed by its section id and offer id.
            section.offers.filter { it.offer != null }
                .forEach { offer ->
                    val item = OfferItem(
                        offer.offer!!,
                        true,
                        searchService.searchParams,
                        SearchFeedIndex(section.sectionId, offer.offerId)
                    )
                    items.add(DetailsItem(item, searchService.analyticsData))
                }
        } else {
            filterDetails = null
            titleLabel = null
        }

        // A loader item is appended while the section is not fully loaded
        if (section == null || section.status != SearchFeedSectionStatus.LOAD_COMPLETED) {
            // With no section, the result holds only this loader. For example, an empty sections
            // list gives items [PagingLoaderItem(0)] with a null filter and title.
            items.add(PagingLoaderItem(0))
        }

        return ItemsFeedResult(
            items,
            filterDetails,
            titleLabel
        )
    }

    fun observeResults(): Observable<ItemsFeedResult> {
        return searchService.results.map { toSearchFeedPage(it) }
    }
}
