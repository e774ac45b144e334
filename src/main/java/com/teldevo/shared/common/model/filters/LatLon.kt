package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A geographic point. */
@Parcelize
data class LatLon(
    val latitude: Double,
    val longitude: Double
) : Parcelable
