/*
 * Treats any tap on the map itself as clearing the pin selection by passing null, and ignores the
 * tapped position.
 */
package feature.map.screen

import com.google.android.gms.maps.model.LatLng

private class MapClickHandler(
    private val onClick: (MarkerModel.MarkerCategory.Pin?) -> Unit,
) : (LatLng) -> Unit {
    override fun invoke(it: LatLng) {
        onClick(null)
    }
}
