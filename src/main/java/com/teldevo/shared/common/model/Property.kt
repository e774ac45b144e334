package com.teldevo.shared.common.model

/** One labelled feature of an offer, with an optional icon name. */
data class Property(
    val label: String?,
    val icon: String?
)
