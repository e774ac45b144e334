package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A map area between its [southWest] and [northEast] corners, with its [center] when known. */
@Parcelize
data class GeoBounds(
    val center: LatLon?,
    val northEast: LatLon,
    val southWest: LatLon,
) : Parcelable
