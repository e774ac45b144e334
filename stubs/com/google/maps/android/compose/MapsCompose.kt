package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap as MapsGoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import mapview.StubMapView

/*
 * Stand-in for the parts of maps-compose (com.google.maps.android:maps-compose) the map screen calls:
 * Maven Central serves no version of it that builds here (its POMs import compose-bom versions
 * Central lacks, or pull a newer Compose). The map underneath is the stand-in map view
 * (mapview.StubMapView) backing a real play-services-maps GoogleMap.
 */

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class MapsComposeExperimentalApi

/** The camera of a [GoogleMap] composable: where it looks, and moves of it. */
class CameraPositionState(position: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 2f)) {
    private var map: MapsGoogleMap? by mutableStateOf(null)
    private var initial = position

    /** True while the camera moves (moves here are immediate, so never). */
    val isMoving: Boolean get() = false

    var position: CameraPosition
        get() = map?.cameraPosition ?: initial
        set(value) {
            initial = value
            map?.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(value))
        }

    /** The map's projection once a map shows this camera; null before. */
    val projection: Projection? get() = map?.projection

    fun move(update: CameraUpdate) {
        map?.moveCamera(update)
    }

    suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) {
        map?.animateCamera(update)
    }

    /** A camera given a position of its own moves the map there; the default leaves the map where it is. */
    internal fun attach(map: MapsGoogleMap?) {
        this.map = map
        if (map != null && initial != DEFAULT) map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(initial))
    }

    private companion object {
        val DEFAULT: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 2f)
    }
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

/** The kinds of map [MapProperties.mapType] can name. */
enum class MapType(val value: Int) {
    NONE(MapsGoogleMap.MAP_TYPE_NONE),
    NORMAL(MapsGoogleMap.MAP_TYPE_NORMAL),
    SATELLITE(MapsGoogleMap.MAP_TYPE_SATELLITE),
    TERRAIN(MapsGoogleMap.MAP_TYPE_TERRAIN),
    HYBRID(MapsGoogleMap.MAP_TYPE_HYBRID),
}

data class MapProperties(val mapType: MapType = MapType.NORMAL)

private val LocalMap = staticCompositionLocalOf<MapsGoogleMap?> { null }

/** Runs [block] with the map once it is there (again when the map changes). */
@MapsComposeExperimentalApi
@Composable
fun MapEffect(key1: Any? = null, block: suspend CoroutineScope.(MapsGoogleMap) -> Unit) {
    val map = LocalMap.current ?: return
    LaunchedEffect(map, key1) { block(map) }
}

/** A map; [content] holds the map's effects. */
@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    googleMapOptionsFactory: () -> GoogleMapOptions = { GoogleMapOptions() },
    onMapClick: ((LatLng) -> Unit)? = null,
    onMapLoaded: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    var map by remember { mutableStateOf<MapsGoogleMap?>(null) }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            val options = googleMapOptionsFactory()
            StubMapView(context).also { view ->
                options.backgroundColor?.let { view.setBackgroundColor(it) }
                map = view.map
                cameraPositionState.attach(view.map)
                onMapLoaded()
            }
        },
    )
    val current = map ?: return
    LaunchedEffect(current, properties.mapType) { current.mapType = properties.mapType.value }
    LaunchedEffect(current, onMapClick) { current.setOnMapClickListener(onMapClick?.let { click -> MapsGoogleMap.OnMapClickListener { click(it) } }) }
    CompositionLocalProvider(LocalMap provides current) { content() }
}
