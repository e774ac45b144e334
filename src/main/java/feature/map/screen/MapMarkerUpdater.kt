package feature.map.screen

import android.graphics.Bitmap
import offers.feed.MarkerChanges
import mapmarkers.toLatLng
import markerassets.MarkerData

class MapMarkerUpdater {
    /**
     * One entry per marker on the map, matched by marker.id. Each update builds a new list, so
     * this reference is replaced, never mutated.
     */
    private var markers: List<ErrorSources> = emptyList()

    /**
     * If addMarkerView returns null, the entry still keeps the model, but with no view and no
     * animator.
     */
    private fun createMarker(map: B2.c_2, model: MarkerModel.MarkerCategory.Marker, markerData: MarkerData): ErrorSources {
        val addMarkerView = addMarkerView(map, model, markerData)
        return ErrorSources(
            model,
            addMarkerView,
            addMarkerView?.let { it.fadeIn() }
        )
    }

    private fun addMarkerView(map: B2.c_2, model: MarkerModel.MarkerCategory.Marker, markerData: MarkerData): D2.h_2? {
        val marker = map.a(D2.i_2()
            .Y(model.position.toLatLng())
            .U(markerData.bitmap.toMarkerIcon())
            .l(0.5f, markerData.anchorY)
            .a0(getMarkerZIndex(model)).i(0.0f))
        marker?.h(model)
        return marker
    }

    /**
     * Highlighted markers get the largest possible z-index, so no other marker ranks above them.
     * All others derive it from their position.
     */
    private fun getMarkerZIndex(model: MarkerModel.MarkerCategory.Marker) =
        if (model.isHighlighted) Float.MAX_VALUE else model.position.toLatLng().a.toFloat()

    /**
     * The fade-in animator is cancelled first, because its listener would otherwise keep pushing
     * the value towards 1 while the fade-out lowers it.
     */
    private fun stopAndFadeOut(marker: ErrorSources) {
        marker.animator?.cancel()
        marker.view?.let {
            it.fadeOut { e() }
        }
    }

    private fun Bitmap.toMarkerIcon(): D2.b_2 = D2.c_2.a(this)

    private fun replaceMarker(map: B2.c_2, oldMarker: ErrorSources, model: MarkerModel.MarkerCategory.Marker, markerData: MarkerData): ErrorSources {
        stopAndFadeOut(oldMarker)
        return createMarker(map, model, markerData)
    }

    /**
     * The order is add, then update, then remove. A marker added here can be updated in the same
     * call, and an id in both toUpdate and toRemove ends up removed.
     */
    fun applyUpdate(update: MarkerChanges, map: B2.c_2) {
        markers = markers
            .toMutableList()
            .apply {
                addAll(update.toAdd.map { (model, markerData) ->
                    createMarker(map, model, markerData)
                })
            }
            .apply {
                update.toUpdate.forEach { (model, markerData) ->
                    val updateIndex = indexOfFirst { it.marker.id == model.id }
                    markerData.apply { set(updateIndex, replaceMarker(map, get(updateIndex), model, this)) }
                }
            }
            .apply {
                update.toRemove.forEach { pair ->
                    removeIf {
                        (it.marker.id == pair.first.id).apply {
                            if (this) stopAndFadeOut(it)
                        }
                    }
                }
            }
    }
}
