package impressiontracking

import viewtracking.Impression

/**
 * Gives the impression of the list item at an adapter position, or null for positions whose items
 * are not tracked.
 */
fun interface ItemProvider {
    fun getItem(position: Int): Impression?
}
