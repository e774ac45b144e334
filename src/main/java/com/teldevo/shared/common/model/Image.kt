package com.teldevo.shared.common.model

/**
 * URLs of one picture in three sizes; any of them may be missing.
 */
data class Image(
    val small: String?,
    val medium: String?,
    val large: String?,
)
