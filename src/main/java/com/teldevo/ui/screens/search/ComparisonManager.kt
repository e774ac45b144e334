/*
 * Keeps the offers chosen for comparison in ComparisonItemsStorage and marks feed items whose
 * index is selected. Two extension functions wrap a feed stream with combineLatest against the
 * storage stream, so a new feed or a selection change re-emits the feed with isCompared set or
 * cleared. Each merge also writes the selection back to storage, minus entries that no offer in
 * the current feed matches. The plain list path flags offers by whole index and keeps selections
 * by section id. The ItemsFeedResult path uses offer id for both. Selection edits go through the
 * updateSelection methods, which stop at six entries and emit the limit instead.
 */
package com.teldevo.ui.screens.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import livedata.asReadOnly
import feed.FeedItem
import io.reactivex.Observable
import livedata.LiveEvent
import kotlinx.coroutines.rx2.asObservable
import searchscreen.ComparisonItemsStorage
import search.feed3.ItemsFeedResult

class ComparisonManager(private val comparisonItemsStorage: ComparisonItemsStorage) {

    /**
     * Receives COMPARISON_LIMIT whenever an addition is refused.
     */
    private val limitEvent = LiveEvent<Int>()

    /**
     * Read-only view of the limit events, for the UI to observe.
     */
    val limitLiveData: LiveData<Int> = limitEvent.asReadOnly()

    /**
     * indexMatcher decides which offers are flagged, and removeMatcher decides which stored
     * selections survive. Only OfferItem is touched, and an offer is copied only when its flag has
     * to change.
     */
    private fun mergeFeedItems(
        feedItems: List<FeedItem>,
        comparedItems: List<SearchFeedIndex>,
        indexMatcher: IndexMatcher,
        removeMatcher: IndexMatcher
    ): List<FeedItem> {
        // Writes the pruned selection to storage inside the stream, before mapping the items.
        comparisonItemsStorage.update(removeMatching(comparedItems, feedItems, removeMatcher))
        return feedItems.map {
            when (it) {
                is OfferItem -> {
                    // An offer matching any selection gets isCompared true. A flagged offer that
                    // no longer matches is copied with false.
                    if (comparedItems.any { selectedItem -> indexMatcher.matches(selectedItem, it.searchFeedIndex) }) {
                        it.copy(isCompared = true)
                    } else if (it.isCompared) {
                        it.copy(isCompared = false)
                    } else {
                        it
                    }
                }
                else -> it
            }
        }
    }

    /**
     * Drops each selection that no offer in the feed matches, with the feed index as the matcher's
     * first argument. Example with the section matcher: selections in sections 1 and 2 against a
     * feed whose offers are all in section 1 keep only the section 1 entry. A feed with no offers
     * removes every selection.
     */
    private fun removeMatching(
        comparedItems: List<SearchFeedIndex>,
        feedItems: List<FeedItem>,
        matcher: IndexMatcher
    ): MutableList<SearchFeedIndex> {
        return comparedItems.toMutableList().apply {
            removeIf { selectedItem ->
                feedItems.filterIsInstance<OfferItem>()
                    .none {
                        matcher.matches(it.searchFeedIndex, selectedItem)
                    }
            }
        }
    }

    private fun withComparedItems(
        observable: Observable<List<FeedItem>>
    ): Observable<List<FeedItem>> {
        // Emits nothing until both the feed and storage have emitted once, then re-emits on a
        // change from either.
        return Observable.combineLatest(
            observable,
            comparisonItemsStorage.observe().asObservable()
        ) { feedItems, comparedItems ->
            mergeFeedItems(
                feedItems,
                comparedItems,
                IndexMatcher { that: SearchFeedIndex, other: SearchFeedIndex ->
                    that == other
                },
                IndexMatcher { that: SearchFeedIndex, other: SearchFeedIndex ->
                    that.sectionId == other.sectionId
                })
        }
    }

    private fun withComparedFeed(
        observable: Observable<ItemsFeedResult>
    ): Observable<ItemsFeedResult> {
        // Keeps every other field of the feed result and replaces only its items.
        return Observable.combineLatest(
            observable,
            comparisonItemsStorage.observe().asObservable()
        ) { feedResult, comparedItems ->
            feedResult.copy(
                items = mergeFeedItems(
                    feedResult.itemsList,
                    comparedItems,
                    IndexMatcher { that: SearchFeedIndex, other: SearchFeedIndex ->
                        that.offerId == other.offerId
                    },
                    IndexMatcher { that: SearchFeedIndex, other: SearchFeedIndex ->
                        that.offerId == other.offerId
                    }
                )
            )
        }
    }

    /**
     * Reads the storage on each call, so the limit checks below see the latest selection.
     */
    fun selectedItems(): List<SearchFeedIndex> = comparisonItemsStorage.selectedItems()

    /** The selection, then each change, for observers on the main thread. */
    fun getSelectedItemsLiveData(): LiveData<List<Any>> = comparisonItemsStorage.observe().asLiveData()

    /**
     * The limit applies only to additions, so removal always goes through. At six selections,
     * checking a seventh emits 6 and leaves storage unchanged. The list's + appends even an index
     * already present, and - removes only the first equal entry.
     */
    fun updateSelection(item: OfferItem, isChecked: Boolean) {
        if (isChecked && selectedItems().size >= COMPARISON_LIMIT) {
            limitEvent.value = COMPARISON_LIMIT
            return
        }
        storeComparedItems(
            if (isChecked) {
                selectedItems() + item.searchFeedIndex
            } else {
                selectedItems() - item.searchFeedIndex
            }
        )
    }

    fun updateSelectionByOfferId(item: OfferItem, isChecked: Boolean) {
        if (isChecked && selectedItems().size >= COMPARISON_LIMIT) {
            limitEvent.value = COMPARISON_LIMIT
            return
        }
        storeComparedItems(
            if (isChecked) {
                // Builds the index from the offer id, matching the offer-id-only matchers used by
                // withComparedFeed.
                selectedItems() + SearchFeedIndex("", item.offerId)
            } else {
                selectedItems() - SearchFeedIndex("", item.offerId)
            }
        )
    }

    /**
     * Stores a new list built from the given one.
     */
    fun storeComparedItems(value: List<SearchFeedIndex>) {
        comparisonItemsStorage.update(value.toList())
    }

    /**
     * A fun interface, so the matchers above are written as lambdas.
     */
    fun interface IndexMatcher {
        fun matches(a: SearchFeedIndex, b: SearchFeedIndex): Boolean
    }


    companion object {
        /**
         * Maximum number of selected items, checked before each addition.
         */
        private const val COMPARISON_LIMIT = 6

        /**
         * Lets a caller write feed.withComparisonItems(manager) and reach the private merge logic.
         */
        fun Observable<List<FeedItem>>.withComparisonItems(
            comparisonManager: ComparisonManager
        ): Observable<List<FeedItem>> {
            return comparisonManager.withComparedItems(this)
        }

        fun Observable<ItemsFeedResult>.withComparisonFeed(
            comparisonManager: ComparisonManager
        ): Observable<ItemsFeedResult> {
            return comparisonManager.withComparedFeed(this)
        }
    }
}
