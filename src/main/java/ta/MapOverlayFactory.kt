package ta

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import providers.OfferProviders

/**
 * The offers' markers on the map: one per offer with a place, labelled with the offer's price once
 * it is known (its title until then), tagged with the offer's position; the selected one dark and
 * on top.
 */
class MapOverlayFactory(
    private val mapViewFactory: () -> GoogleMap,
    private val feed: OfferProviders,
    private val areaCalculator: MapAreaCalculator,
    private val mainScope: CoroutineDispatcher,
) {
    private val markers = mutableMapOf<Int, Marker>()
    private var selected = -1
    private val priceJobs = mutableListOf<Job>()

    /** Draws the markers of the offers now in the list again, [selectedPosition] on top. */
    fun draw(selectedPosition: Int, scope: CoroutineScope, cardController: MapCardController) {
        release()
        val map = mapViewFactory()
        map.clear()
        markers.clear()
        cardController.locations().forEach { (position, location) ->
            val offer = feed.getOfferItem(position)?.offer ?: return@forEach
            val label = offer.title.orEmpty()
            val options = MarkerOptions().position(location).title(label).icon(icon(label, false)).anchor(0.5f, 1f)
            val marker = map.addMarker(options) ?: return@forEach
            marker.tag = position
            markers[position] = marker
            priceJobs += scope.launch(mainScope) {
                feed.observeOfferPrice(offer.id).asFlow().collect { price ->
                    (price.display ?: price.total)?.let {
                        marker.title = it
                        marker.setIcon(icon(it, position == selected))
                    }
                }
            }
        }
        select(selectedPosition)
    }

    /** Puts the marker of [position] on top of the others. */
    fun select(position: Int) {
        selected = position
        markers.forEach { (markerPosition, marker) ->
            val isSelected = markerPosition == position
            marker.zIndex = if (isSelected) 1f else 0f
            marker.setIcon(icon(marker.title.orEmpty(), isSelected))
        }
    }

    /** [label] in a rounded box, dark when [selected], light otherwise. */
    private fun icon(label: String, selected: Boolean): BitmapDescriptor {
        val density = Resources.getSystem().displayMetrics.density
        val padding = 8 * density
        val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 14 * density
            color = if (selected) Color.WHITE else Color.BLACK
        }
        val width = (text.measureText(label) + 2 * padding).toInt().coerceAtLeast(1)
        val height = (text.textSize + 2 * padding).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = if (selected) SELECTED_COLOR else Color.WHITE }
        Canvas(bitmap).apply {
            drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), padding, padding, fill)
            drawText(label, padding, padding - text.ascent(), text)
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun bounds(): LatLngBounds? = areaCalculator.bounds()

    fun padding(): Int = areaCalculator.padding()

    /** Stops following the markers' prices. */
    fun release() {
        priceJobs.forEach { it.cancel() }
        priceJobs.clear()
    }

    private companion object {
        val SELECTED_COLOR = Color.rgb(200, 30, 80)
    }
}
