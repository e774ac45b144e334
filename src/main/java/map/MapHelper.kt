package map

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.teldevo.shared.common.model.filters.LatLon
import com.teldevo.ui.views.MapListener

/**
 * The small map of a screen: a plain stand-in for a map view (no map library draws here). It marks
 * the point it is moved to, at [zoomLevel], and reports taps; [hasOverlay] shows the point's
 * coordinates over it.
 */
class MapHelper(
    private val mapView: FrameLayout,
    private val zoomLevel: Float,
    private val hasOverlay: Boolean,
) {
    private var listener: MapListener? = null
    private val marker = TextView(mapView.context).apply { gravity = Gravity.CENTER }

    fun create() {
        mapView.addView(marker, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mapView.setBackgroundColor(0xFFD7E8D0.toInt())
        mapView.setOnClickListener { listener?.onMapClick() }
    }

    fun setListener(listener: MapListener) {
        this.listener = listener
    }

    /** Centres the map on [point], marked with [label] (the point itself when null). */
    fun moveTo(point: LatLon, label: String?) {
        val place = label ?: "%.4f, %.4f".format(point.latitude, point.longitude)
        marker.text = if (hasOverlay) "● $place" else "●"
        mapView.contentDescription = "$place (zoom $zoomLevel)"
    }

    fun destroy() {
        listener = null
        mapView.removeView(marker)
    }
}
