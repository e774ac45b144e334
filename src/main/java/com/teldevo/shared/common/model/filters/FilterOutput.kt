package com.teldevo.shared.common.model.filters

/** One request parameter set by a filter. */
data class FilterOutput(
    val key: String,
    val value: String
)
