package offerdetails

import items.DetailsItem

/** Puts the page of the offer the screen was opened for first, the others after it in their order. */
object FeedItemsSorter {
    fun <T> sort(items: List<T>, focusItemId: String): List<T> {
        val focused = items.firstOrNull { it is DetailsItem && it.offerId == focusItemId } ?: return items
        return listOf(focused) + items.filter { it !== focused }
    }
}
