/*
 * Holds one MarkerDiffer result: the markers to add, update and remove.
 */
package offers.feed

import feature.map.screen.MarkerModel

data class Update internal constructor(
    val toAdd: List<MarkerModel.MarkerCategory.Item>,
    val toUpdate: List<MarkerModel.MarkerCategory.Item>,
    val toRemove: List<MarkerModel.MarkerCategory.Item>,
) {

    companion object

    /**
     * Computed once, at construction.
     */
    val isEmpty = toAdd.isEmpty() && toUpdate.isEmpty() && toRemove.isEmpty()
}
