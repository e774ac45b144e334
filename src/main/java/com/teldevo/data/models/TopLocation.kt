/*
 * Holds a top location's id, label and images as a kotlinx-serializable record.
 */
package com.teldevo.data.models

import kotlinx.serialization.Serializable

@Serializable
data class TopLocation(
    val id: String,
    val images: TopLocationImages,
    val label: String
)
