/*
 * Copies an EnvironmentProvider's latitude and longitude, in that order, into LatLon.
 */
package app.mapping

import domain.EnvironmentProvider
import com.teldevo.shared.common.model.filters.LatLon

fun EnvironmentProvider.toLatLon(): LatLon {
    return LatLon(
        latitude(),
        longitude(),
    )
}
