/*
 * Builds new GoogleMapOptions on each call, setting only the background colour given at
 * construction.
 */
package feature.map.screen

import com.google.android.gms.maps.GoogleMapOptions

private class MapOptionsFactory(
    private val backgroundColor: Int,
) : () -> GoogleMapOptions {
    override fun invoke(): GoogleMapOptions = GoogleMapOptions().backgroundColor(backgroundColor)
}
