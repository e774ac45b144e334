package com.teldevo.data.user

import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.search.SearchParams
import filters.FilterDetailsLabelProvider
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The user's recent searches, newest first. A search with the same params as an earlier one
 * replaces it; only the latest [MAX_SIZE] are kept.
 */
class SearchHistory {

    private val entries = BehaviorSubject.createDefault(emptyList<SearchHistoryEntry>())

    /** Searches without a location label are not recorded. */
    @Synchronized
    fun add(filterDetails: Filters, params: SearchParams, labelProvider: FilterDetailsLabelProvider) {
        val title = filterDetails.location?.activeLabel ?: return
        val entry = SearchHistoryEntry(
            title = title,
            priceLabel = filterDetails.price?.let { labelProvider.formatPriceRange(it) },
            params = params.toMap(),
        )
        val current = entries.value.orEmpty().filter { it.params != entry.params }
        entries.onNext((listOf(entry) + current).take(MAX_SIZE))
    }

    /** The current entries, then each change. */
    fun observeEntries(): Observable<List<SearchHistoryEntry>> = entries.hide()

    private companion object {
        const val MAX_SIZE = 10
    }
}
