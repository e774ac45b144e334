package com.teldevo.ui.screens.search

import com.teldevo.shared.common.model.feed.SearchFeedIndex
import io.reactivex.Observable
import java.io.Serializable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import searchscreen.FastAdapterItem
import searchscreen.SelectedItemsSource

/**
 * The offers picked for comparison on a list screen, kept in [source] so the selection survives
 * the screen's recreation.
 */
class SelectionProvider(private val source: SelectedItemsSource) {

    fun selectedItems(): List<SearchFeedIndex> = source.selectedItems.toIndexes()

    /** The selection, then each change. */
    fun observeSelectedItems(): Observable<List<SearchFeedIndex>> =
        source.selectedItemsFlow.map { it.toIndexes() }.asObservable()

    fun update(items: List<SearchFeedIndex>) {
        source.selectedItems = items.map { SelectedOffer(it.sectionId, it.offerId) }
    }

    private fun List<FastAdapterItem<*>>.toIndexes(): List<SearchFeedIndex> =
        filterIsInstance<SelectedOffer>().map { SearchFeedIndex(it.sectionId, it.offerId) }

    /** A picked offer, kept as plain strings so it can go into the saved state. */
    private data class SelectedOffer(
        val sectionId: String?,
        val offerId: String,
    ) : FastAdapterItem<SearchFeedIndex>, Serializable
}
