package com.teldevo.ui.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import mapview.StubMapView

/** Told once the map of an [HtgMapView] can be used. */
interface MapViewListener {
    fun onMapReady(googleMap: HtgMapView)
}

/**
 * Stand-in for the app's map view over the Maps SDK's MapView, which needs Google Play services
 * (not on this host): it holds a [StubMapView], whose real [GoogleMap] it hands out, and takes the
 * SDK's lifecycle calls, which the stand-in has no use for.
 */
class HtgMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val stubMapView = StubMapView(context)

    init {
        addView(stubMapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getMap(): GoogleMap = stubMapView.map

    /** [listener] gets the map after the view's next layout pass, as the SDK hands it out. */
    fun getMapAsync(listener: MapViewListener) {
        post { listener.onMapReady(this) }
    }

    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onDestroy() = Unit
    fun onLowMemory() = Unit
    fun onSaveInstanceState(outState: Bundle) = Unit
}
