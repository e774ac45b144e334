package com.teldevo.data.models

import kotlinx.serialization.Serializable

/** The response of the top locations call: the most searched destinations, best first. */
@Serializable
data class TopLocationsResult(
    val locations: List<TopLocation>
)
