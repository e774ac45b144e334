/*
 * Turns feed item lists into analytics events for one optional listener, reporting each
 * category/action/label combination at most once until clearSeenKeys empties the record.
 * trackFeedItems is the entry point: it checks for empty-state, offer and loading items, then
 * passes the list to trackAlternatives.
 */
package search.feed3

import feed.FeedItem
import com.teldevo.shared.common.model.feed.OfferItem
import items.AlternativeSearchItem
import extensions.ifAvailable

class SearchFeedTracker {

    data class SearchFeedTrackEvent(
        val action: String,
        val label: String? = null,
        val id: Long? = null,
        val category: String = "serp",
        val trackingContext: SearchTrackingContext? = null
    )

    companion object {}

    private var listener: ((SearchFeedTrackEvent) -> Unit)? = null

    private val seenKeys = ArrayList<String>()

    fun setListener(listener: ((SearchFeedTrackEvent) -> Unit)?) {
        this.listener = listener
    }

    // Each distinct category/action/label combination is reported only once
    private fun trackIfNew(event: SearchFeedTrackEvent) {
        // Only category, action and label form the key, so events differing only in id or
        // trackingContext are reported once.
        val key = event.category + event.action + event.label
        if (!seenKeys.contains(key)) {
            seenKeys.add(key)
            listener?.invoke(event)
        }
    }

    private fun trackAlternatives(list: List<FeedItem>) {
        // Every alternative-search item is cast to AlternativeSearchItem. One alternative/loaded
        // event is sent if any exist, then one search event per distinct label.
        val alternatives = list.filter { it.type.isAlternativeSearch() }.map { it as AlternativeSearchItem }
        if (alternatives.isNotEmpty()) {
            trackIfNew(
                SearchFeedTrackEvent(
                    action = "alternative", label = "loaded"
                )
            )
        }

        for (alternative in alternatives) {
            val key = alternative.label
            val p = SearchTrackingContext.from(alternative.searchParams)
            trackIfNew(
                SearchFeedTrackEvent(
                    "search", key,
                    trackingContext = p,
                    category = "alternative_search"
                )
            )
        }
    }

    /**
     * Lets combinations be reported again, such as for a new search.
     */
    fun clearSeenKeys() {
        seenKeys.clear()
    }

    fun trackFeedItems(feedItemList: List<FeedItem>) {
        feedItemList.firstOrNull { it.type.isEmptyState() }
            .ifAvailable { trackIfNew(SearchFeedTrackEvent("all_empty", "list")) }
        // Only the first offer item is checked, and it is reported only when completed and
        // removed.
        feedItemList.firstOrNull { it.type.isOffer() }
            .ifAvailable {
                val offer = (it as OfferItem).offer
                if (offer.isCompleted && offer.isRemoved) trackIfNew(
                    SearchFeedTrackEvent(
                        action = "offer_not_available",
                        id = it.id
                    )
                )
            }
        val inflating = feedItemList.firstOrNull { it.type.isLoading() } != null
        val offerFound = feedItemList.firstOrNull { it.type.isOffer() } != null

        // Example: a list holding only an empty-state item and no loading item gives all_empty,
        // main/empty and all_loaded.
        if (!inflating && !offerFound) {
            trackIfNew(SearchFeedTrackEvent("main", "empty"))
        }
        if (!inflating) {
            trackIfNew(SearchFeedTrackEvent("all_loaded", "list"))
        }
        trackAlternatives(feedItemList)
    }
}
