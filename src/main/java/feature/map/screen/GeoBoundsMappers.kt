package feature.map.screen

import com.google.android.gms.maps.model.LatLngBounds
import com.teldevo.shared.common.model.filters.GeoBounds
import mapmarkers.toLatLon

/** The map's visible bounds as the app's, with their centre. */
fun LatLngBounds.toGeoBounds(): GeoBounds = GeoBounds(center.toLatLon(), northeast.toLatLon(), southwest.toLatLon())
