package com.teldevo.shared.common.model

/** The offer features that best match the searched location. */
data class Properties(
    val locationTopMatch: List<Property>?
)
