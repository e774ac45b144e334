package com.teldevo.shared.common.model.filters

/** A geographic point. */
data class LatLon(
    val latitude: Double,
    val longitude: Double
)
