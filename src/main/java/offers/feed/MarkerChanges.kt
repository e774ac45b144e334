package offers.feed

import feature.map.screen.MarkerModel.MarkerCategory
import markerassets.MarkerAssetFactory
import markerassets.MarkerData

/** An [Update] of the markers with the icon of each marker added or changed. */
data class MarkerChanges(
    val toAdd: List<Pair<MarkerCategory.Marker, MarkerData>>,
    val toUpdate: List<Pair<MarkerCategory.Marker, MarkerData>>,
    val toRemove: List<Pair<MarkerCategory.Marker, MarkerData?>>,
) {
    companion object {
        /** Draws the icons of [update]'s added and changed markers; removed ones need none. */
        fun of(update: Update, assets: MarkerAssetFactory) = MarkerChanges(
            update.toAdd.map { it to assets.create(it) },
            update.toUpdate.map { it to assets.create(it) },
            update.toRemove.map { it to null },
        )
    }
}
