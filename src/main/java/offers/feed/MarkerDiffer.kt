/*
 * Diffs each new marker list by id against the list passed on the previous call, then keeps the
 * new list as the next baseline.
 */
package offers.feed

import feature.map.screen.MarkerModel

class MarkerDiffer {

    private var markers: List<MarkerModel.MarkerCategory.Item> = listOf()

    fun diff(newMarkers: List<MarkerModel.MarkerCategory.Item>): Update  {
        val toAdd = newMarkers.filter { marker -> markers.none { it.id == marker.id } }
        // An id found in both lists counts as updated only when the items differ by equals.
        // Unchanged items go into no list.
        val toUpdate = newMarkers.filter { marker -> markers.firstOrNull { it.id == marker.id }?.let { it != marker } ?: false }
        val toRemove = markers.filter { marker -> newMarkers.none { it.id == marker.id } }
        markers = newMarkers
        return Update(toAdd, toUpdate, toRemove)
    }

}
