package mapmarkers

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.teldevo.shared.common.model.filters.GeoBounds
import com.teldevo.shared.common.model.filters.LatLon

/** The app's point as the map library's. */
fun LatLon.toLatLng(): LatLng = LatLng(latitude, longitude)

/** The map library's point as the app's. */
fun LatLng.toLatLon(): LatLon = LatLon(latitude, longitude)

/** The app's bounds as the map library's. */
fun GeoBounds.toLatLngBounds(): LatLngBounds = LatLngBounds(southWest.toLatLng(), northEast.toLatLng())
