/*
 * Camera updates travel as closures over this view: the installed factory delegate wraps each one,
 * and the map delegate unwraps it and runs it in moveCamera, which re-places the marker views and
 * calls the idle listener at once. Latitude and longitude both map linearly to pixels, unlike the
 * SDK's Mercator projection.
 */
package mapview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzah
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.internal.zzan
import com.google.android.gms.maps.internal.zzav
import com.google.android.gms.maps.internal.zzd
import com.google.android.gms.maps.internal.zzp
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Stand-in for the map view of Google Play services' Maps SDK, which can't draw without Google Play
 * services (not on this host). It backs a real [GoogleMap] (play-services-maps) through its
 * [IGoogleMapDelegate], made with [Proxy]: markers added through the map are shown as views at their
 * place on a plain background (each marker's icon, described by its title or tag) and taps on them
 * reach the map's marker click listener; the camera (centre and zoom, a flat projection) moves by the
 * camera updates, the zoom buttons ("Zoom in", "Zoom out", shown as the SDK's zoom controls) and
 * drags, and reports idle after each move; the map type changes the background. No tiles are drawn.
 */
class StubMapView(context: Context) : FrameLayout(context) {

    private class StubMarker(val id: String, options: MarkerOptions, val view: View) {
        var position: LatLng = options.position
        var alpha: Float = options.alpha
        var zIndex: Float = options.zIndex
        var anchorU: Float = options.anchorU
        var anchorV: Float = options.anchorV
        var visible: Boolean = options.isVisible
        var title: String? = options.title
        var tag: Any? = null
    }

    private val markers = mutableListOf<StubMarker>()
    private var nextId = 0
    private var center = LatLng(0.0, 0.0)
    private var zoom = 2f
    private var mapType = GoogleMap.MAP_TYPE_NORMAL
    private var markerClickListener: zzav? = null
    private var mapClickListener: zzan? = null
    private var cameraIdleListener: zzp? = null
    private var pendingUpdate: ((StubMapView) -> Unit)? = null
    private var dragStart: Pair<Float, Float>? = null

    val map: GoogleMap = GoogleMap(proxy(IGoogleMapDelegate::class.java, ::onMapCall))

    init {
        installFactories()
        setBackgroundColor(MAP_COLORS.getValue(mapType))
        contentDescription = "Map"
        // A tap gives the map click listener the camera centre, not the tapped point as in the
        // SDK.
        setOnClickListener { mapClickListener?.zzb(center) }
        addView(zoomButton("+", "Zoom in") { zoom(zoom + 1) }, LayoutParams(dp(40), dp(40), Gravity.END or Gravity.CENTER_VERTICAL).apply { bottomMargin = dp(44); marginEnd = dp(8) })
        addView(zoomButton("−", "Zoom out") { zoom(zoom - 1) }, LayoutParams(dp(40), dp(40), Gravity.END or Gravity.CENTER_VERTICAL).apply { topMargin = dp(44); marginEnd = dp(8) })
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private fun zoomButton(text: String, description: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        contentDescription = description
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.WHITE)
        setOnClickListener { onClick() }
    }

    private fun zoom(to: Float) = moveCamera { it.zoom = to.coerceIn(MIN_ZOOM, MAX_ZOOM) }

    /** Pixels per degree of longitude at the current zoom. */
    private fun scale(): Double = 256.0 * 2.0.pow(zoom.toDouble()) / 360.0 * resources.displayMetrics.density

    fun toScreen(point: LatLng): Point = Point(
        (width / 2 + (point.longitude - center.longitude) * scale()).toInt(),
        (height / 2 - (point.latitude - center.latitude) * scale()).toInt(),
    )

    fun fromScreen(point: Point): LatLng = LatLng(
        center.latitude - (point.y - height / 2) / scale(),
        center.longitude + (point.x - width / 2) / scale(),
    )

    fun visibleRegion(): VisibleRegion {
        val nearLeft = fromScreen(Point(0, height))
        val farRight = fromScreen(Point(width, 0))
        val nearRight = fromScreen(Point(width, height))
        val farLeft = fromScreen(Point(0, 0))
        return VisibleRegion(nearLeft, nearRight, farLeft, farRight, LatLngBounds(nearLeft, farRight))
    }

    /**
     * Before the first layout only the latest update is kept, while the SDK applies at once a move
     * that needs no map size.
     */
    private fun moveCamera(update: (StubMapView) -> Unit) {
        if (width == 0 || height == 0) {
            // Updates that need the map's size wait for its first layout, as the SDK's do
            pendingUpdate = update
            return
        }
        update(this)
        placeMarkers()
        cameraIdleListener?.zzb()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        placeMarkers()
        pendingUpdate?.let { update ->
            pendingUpdate = null
            post { moveCamera(update) }
        }
    }

    override fun onInterceptTouchEvent(event: android.view.MotionEvent): Boolean = false

    override fun onTouchEvent(event: android.view.MotionEvent): Boolean {
        when (event.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN -> dragStart = event.x to event.y
            // The camera jumps once, on release, by the whole drag instead of following the
            // finger, and a move under 8 dp counts as a tap.
            android.view.MotionEvent.ACTION_UP -> {
                val start = dragStart ?: return true
                dragStart = null
                val dx = event.x - start.first
                val dy = event.y - start.second
                if (kotlin.math.abs(dx) < dp(8) && kotlin.math.abs(dy) < dp(8)) {
                    performClick()
                } else {
                    val target = fromScreen(Point((width / 2 - dx).toInt(), (height / 2 - dy).toInt()))
                    moveCamera { it.center = target }
                }
            }
        }
        return true
    }

    private fun placeMarkers() {
        if (width == 0) return
        markers.forEach { marker ->
            val view = marker.view
            if (view.width == 0) view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            val point = toScreen(marker.position)
            val w = max(view.width, view.measuredWidth)
            val h = max(view.height, view.measuredHeight)
            view.translationX = point.x - marker.anchorU * w
            view.translationY = point.y - marker.anchorV * h
            view.alpha = marker.alpha
            view.translationZ = min(marker.zIndex, 1000f)
            view.visibility = if (marker.visible) View.VISIBLE else View.GONE
        }
    }

    /** The markers on the map, front first: their descriptions (what a user sees of them). */
    fun markerDescriptions(): List<String> = markers.filter { it.visible }.sortedByDescending { it.zIndex }.map { it.view.contentDescription.toString() }

    private fun addMarker(options: MarkerOptions): zzah {
        // Only an icon whose descriptor unwraps to a Bitmap is drawn; any other icon, the default
        // one included, shows as a red view rather than the SDK's pin.
        val bitmap = options.icon?.zza()?.let { ObjectWrapper.unwrap<Any?>(it) } as? Bitmap
        val view = ImageView(context).apply {
            if (bitmap != null) setImageBitmap(bitmap) else setBackgroundColor(Color.RED)
            contentDescription = options.title ?: "Marker"
        }
        val marker = StubMarker("m${nextId++}", options, view)
        lateinit var delegate: zzah
        delegate = proxy(zzah::class.java) { method, args -> onMarkerCall(marker, delegate, method, args) }
        view.setOnClickListener {
            // With no marker listener, or one that returns false, the tap goes to the map click
            // listener at the marker's position, whereas the SDK would centre the marker and open
            // its info window.
            if (markerClickListener?.zzb(delegate) != true) mapClickListener?.zzb(marker.position)
        }
        markers += marker
        addView(view, 0, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        placeMarkers()
        return delegate
    }

    private fun onMarkerCall(marker: StubMarker, self: zzah, method: Method, args: Array<Any?>): Any? {
        when (method.name) {
            "zzd" -> return marker.alpha
            "zzf" -> return marker.zIndex
            "zzg" -> return marker.id.hashCode()
            "zzi" -> return wrap(marker.tag)
            "zzj" -> return marker.position
            "zzk" -> return marker.id
            "zzm" -> return marker.title
            "zzo" -> {
                markers.remove(marker)
                removeView(marker.view)
            }
            "zzp" -> marker.alpha = args[0] as Float
            "zzq" -> { marker.anchorU = args[0] as Float; marker.anchorV = args[1] as Float }
            "zzt" -> (ObjectWrapper.unwrap<Any?>(args[0] as IObjectWrapper) as? Bitmap)?.let { (marker.view as ImageView).setImageBitmap(it) }
            "zzw" -> marker.position = args[0] as LatLng
            "zzz" -> {
                marker.tag = ObjectWrapper.unwrap<Any?>(args[0] as IObjectWrapper)
                if (marker.title == null) marker.view.contentDescription = marker.tag?.toString() ?: "Marker"
            }
            "zzA" -> { marker.title = args[0] as String?; marker.view.contentDescription = marker.title }
            "zzB" -> marker.visible = args[0] as Boolean
            "zzC" -> marker.zIndex = args[0] as Float
            "zzE" -> return (args[0] as? zzah)?.zzk() == marker.id
            "zzI" -> return marker.visible
            else -> return defaultValue(method)
        }
        if (method.name != "zzo") placeMarkers()
        return defaultValue(method)
    }

    /**
     * Unmatched calls and all UI-settings calls do nothing and return false, zero or null, so a
     * zoom-controls setting is ignored and the buttons always show, while the SDK hides zoom
     * controls by default.
     */
    private fun onMapCall(method: Method, args: Array<Any?>): Any? = when (method.name) {
        "addMarker" -> addMarker(args[0] as MarkerOptions)
        "setOnMarkerClickListener" -> { markerClickListener = args[0] as zzav?; null }
        "setOnMapClickListener" -> { mapClickListener = args[0] as zzan?; null }
        "setOnCameraIdleListener" -> { cameraIdleListener = args[0] as zzp?; null }
        "getCameraPosition" -> CameraPosition.fromLatLngZoom(center, zoom)
        "moveCamera" -> { moveCamera(unwrapUpdate(args[0])); null }
        "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> {
            // The move is instant, and the finish callback, if one is given, runs at once rather
            // than after an animation.
            moveCamera(unwrapUpdate(args[0]))
            (args.lastOrNull() as? zzd)?.zzb()
            null
        }
        "getProjection" -> proxy(IProjectionDelegate::class.java) { m, a ->
            when (m.name) {
                "getVisibleRegion" -> visibleRegion()
                "toScreenLocation" -> ObjectWrapper.wrap<Any?>(toScreen(a[0] as LatLng))
                "fromScreenLocation" -> fromScreen(ObjectWrapper.unwrap<Any?>(a[0] as IObjectWrapper) as Point)
                else -> defaultValue(m)
            }
        }
        "getUiSettings" -> proxy(IUiSettingsDelegate::class.java) { m, _ -> defaultValue(m) }
        "setMapType" -> {
            mapType = args[0] as Int
            setBackgroundColor(MAP_COLORS[mapType] ?: Color.LTGRAY)
            contentDescription = MAP_NAMES[mapType] ?: "Map"
            null
        }
        "getMapType" -> mapType
        "getMaxZoomLevel" -> MAX_ZOOM
        "getMinZoomLevel" -> MIN_ZOOM
        "clear" -> {
            markers.toList().forEach { removeView(it.view) }
            markers.clear()
            null
        }
        else -> defaultValue(method)
    }

    @Suppress("UNCHECKED_CAST")
    private fun unwrapUpdate(wrapper: Any?): (StubMapView) -> Unit =
        ObjectWrapper.unwrap<Any?>(wrapper as IObjectWrapper) as (StubMapView) -> Unit

    /**
     * Any size passed with the bounds is ignored, and the fit uses this view's size and the linear
     * scale.
     */
    private fun fitBounds(bounds: LatLngBounds, padding: Int) {
        center = bounds.center
        val latSpan = max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-4)
        val lngSpan = max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-4)
        val density = resources.displayMetrics.density
        val fitWidth = (width - 2 * padding).coerceAtLeast(1) / (lngSpan * 256.0 / 360.0 * density)
        val fitHeight = (height - 2 * padding).coerceAtLeast(1) / (latSpan * 256.0 / 360.0 * density)
        zoom = (kotlin.math.ln(min(fitWidth, fitHeight)) / kotlin.math.ln(2.0)).toFloat().coerceIn(MIN_ZOOM, MAX_ZOOM)
    }

    companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
        private val MAP_COLORS = mapOf(
            GoogleMap.MAP_TYPE_NONE to Color.WHITE,
            GoogleMap.MAP_TYPE_NORMAL to 0xFFD7E8D0.toInt(),
            GoogleMap.MAP_TYPE_SATELLITE to 0xFF3B5B3A.toInt(),
            GoogleMap.MAP_TYPE_TERRAIN to 0xFFE8DCC0.toInt(),
            GoogleMap.MAP_TYPE_HYBRID to 0xFF4A6A48.toInt(),
        )
        private val MAP_NAMES = mapOf(
            GoogleMap.MAP_TYPE_NORMAL to "Map",
            GoogleMap.MAP_TYPE_SATELLITE to "Satellite map",
            GoogleMap.MAP_TYPE_TERRAIN to "Terrain map",
            GoogleMap.MAP_TYPE_HYBRID to "Hybrid map",
        )
        private var installed = false

        /** Wraps [value] as Play services would, null included (the SDK's wrap is declared for non-null values). */
        private fun wrap(value: Any?): IObjectWrapper =
            ObjectWrapper::class.java.getMethod("wrap", Any::class.java).invoke(null, value) as IObjectWrapper

        private fun update(block: (StubMapView) -> Unit): IObjectWrapper = ObjectWrapper.wrap<Any?>(block)

        /** Gives the SDK's bitmap and camera-update factories their delegates (Play services would). */
        fun installFactories() {
            if (installed) return
            installed = true
            BitmapDescriptorFactory.zza(proxy(zzi::class.java) { m, a -> if (m.name == "zzg") wrap(a[0]) else defaultValue(m) })
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { m, a ->
                when (m.name) {
                    "newCameraPosition" -> (a[0] as CameraPosition).let { p -> update { it.center = p.target; it.zoom = p.zoom } }
                    "newLatLng" -> update { it.center = a[0] as LatLng }
                    "newLatLngZoom" -> update { it.center = a[0] as LatLng; it.zoom = a[1] as Float }
                    "newLatLngBounds" -> update { it.fitBounds(a[0] as LatLngBounds, a[1] as Int) }
                    "newLatLngBoundsWithSize" -> update { it.fitBounds(a[0] as LatLngBounds, a[3] as Int) }
                    "zoomIn" -> update { it.zoom = min(it.zoom + 1, MAX_ZOOM) }
                    "zoomOut" -> update { it.zoom = max(it.zoom - 1, MIN_ZOOM) }
                    "zoomTo" -> update { it.zoom = a[0] as Float }
                    "zoomBy", "zoomByWithFocus" -> update { it.zoom += a[0] as Float }
                    "scrollBy" -> update { it.center = it.fromScreen(Point((it.width / 2 + (a[0] as Float)).toInt(), (it.height / 2 + (a[1] as Float)).toInt())) }
                    else -> defaultValue(m)
                }
            })
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
                when (method.name) {
                    "asBinder" -> null
                    "equals" -> self === args?.get(0)
                    "hashCode" -> System.identityHashCode(self)
                    "toString" -> type.simpleName
                    else -> handler(method, args ?: emptyArray())
                }
            } as T

        private fun defaultValue(method: Method): Any? = when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            java.lang.Float.TYPE -> 0f
            java.lang.Double.TYPE -> 0.0
            java.lang.Long.TYPE -> 0L
            else -> null
        }
    }
}
