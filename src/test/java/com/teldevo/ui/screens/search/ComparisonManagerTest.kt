/*
 * Checks ComparisonManager's cap on picked offers: six picks are accepted, a seventh is refused
 * and the limit is published through limitLiveData, and after an unpick the next pick is accepted.
 * selectedItems keeps the order in which offers were picked.
 */
package com.teldevo.ui.screens.search

import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import searchscreen.ComparisonItemsStorage

/** The comparison's selection: at most six offers, unpicking always allowed. */
@RunWith(RobolectricTestRunner::class)
class ComparisonManagerTest {
    private val manager = ComparisonManager(ComparisonItemsStorage())

    /**
     * The feed index pairs a fixed search id "s" with the offer id, so selections compare by these
     * two values.
     */
    private fun offer(id: String) = OfferItem(Offer(id = id), true, SearchParams(), SearchFeedIndex("s", id))

    @Test
    fun theSeventhPickIsRefusedWithTheLimitAndUnpickingFreesAPlace() {
        (1..6).forEach { manager.updateSelection(offer("o-$it"), true) }
        // No limit is published while the picks stay within six.
        assertNull(manager.limitLiveData.value)

        manager.updateSelection(offer("o-7"), true)
        // The seventh pick publishes 6 and leaves the six picks unchanged.
        assertEquals(6, manager.limitLiveData.value)
        assertEquals((1..6).map { SearchFeedIndex("s", "o-$it") }, manager.selectedItems())

        manager.updateSelection(offer("o-2"), false)
        manager.updateSelection(offer("o-7"), true)
        // o-2 drops out and o-7 joins at the end; the others keep their order.
        assertEquals(listOf("o-1", "o-3", "o-4", "o-5", "o-6", "o-7"), manager.selectedItems().map { it.offerId })
    }
}
