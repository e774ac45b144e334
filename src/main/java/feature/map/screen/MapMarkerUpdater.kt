/*
 * Keeps the Google Map's markers in step with batches of marker changes. applyUpdate takes one
 * batch and creates map markers for new models, swaps in fresh markers for changed ones, and fades
 * out removed ones. It then stores the result in the markers list, which is the only record this
 * class has of what is on the map.
 */
package feature.map.screen

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import offers.feed.MarkerChanges
import mapmarkers.toLatLng
import markerassets.MarkerData

class MapMarkerUpdater {
    /**
     * One entry per shown model, holding the model, its map marker (null if the map returned none)
     * and its fade-in animator; the list is replaced on each applyUpdate.
     */
    private var markers: List<ErrorSources> = emptyList()

    /**
     * The marker is added at zero alpha and its fade-in starts at once; the animator is kept so a
     * later removal can cancel it.
     */
    private fun createMarker(map: GoogleMap, model: MarkerModel.MarkerCategory.Marker, markerData: MarkerData): ErrorSources {
        val addMarkerView = addMarkerView(map, model, markerData)
        return ErrorSources(
            model,
            addMarkerView,
            addMarkerView?.let { it.fadeIn() }
        )
    }

    private fun addMarkerView(map: GoogleMap, model: MarkerModel.MarkerCategory.Marker, markerData: MarkerData): Marker? {
        // Horizontal anchor 0.5 centres the icon on the position, and alpha starts at 0, so
        // fadeIn, which starts from the current alpha, runs from 0 to 1.
        val marker = map.addMarker(MarkerOptions()
            .position(model.position.toLatLng())
            .icon(markerData.bitmap.toMarkerIcon())
            .anchor(0.5f, markerData.anchorY)
            .zIndex(getMarkerZIndex(model)).alpha(0.0f))
        // The model is attached to the map marker's tag so it can be read back from the Marker
        // object.
        marker?.tag = model
        return marker
    }

    /**
     * Highlighted markers get Float.MAX_VALUE and sit above all others; the rest are ordered by
     * latitude, so one at 48.9 is drawn over one at 48.1.
     */
    private fun getMarkerZIndex(model: MarkerModel.MarkerCategory.Marker) =
        if (model.isHighlighted) Float.MAX_VALUE else model.position.toLatLng().latitude.toFloat()

    private fun stopAndFadeOut(marker: ErrorSources) {
        // Cancelling the fade-in first stops it raising alpha while the fade-out lowers it; the
        // map marker is removed when the fade-out ends or is cancelled.
        marker.animator?.cancel()
        marker.view?.let {
            it.fadeOut { remove() }
        }
    }

    private fun Bitmap.toMarkerIcon(): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this)

    /**
     * The old map marker is not edited in place: it fades out while a new one fades in.
     */
    private fun replaceMarker(map: GoogleMap, oldMarker: ErrorSources, model: MarkerModel.MarkerCategory.Marker, markerData: MarkerData): ErrorSources {
        stopAndFadeOut(oldMarker)
        return createMarker(map, model, markerData)
    }

    /**
     * Adds run before updates and removals, so a batch can update or remove a marker it also adds.
     */
    fun applyUpdate(update: MarkerChanges, map: GoogleMap) {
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
                    // The new entry goes back at the same index, keeping list order.
                    markerData.apply { set(updateIndex, replaceMarker(map, get(updateIndex), model, this)) }
                }
            }
            .apply {
                // removeIf drops every entry with the removed id and fades each one out.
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
