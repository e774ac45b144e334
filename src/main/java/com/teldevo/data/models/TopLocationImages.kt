package com.teldevo.data.models

import kotlinx.serialization.Serializable

/** Picture URLs of a [TopLocation] in three sizes; a missing size is null. */
@Serializable
data class TopLocationImages(
    val small: String? = null,
    val medium: String? = null,
    val large: String? = null,
)
