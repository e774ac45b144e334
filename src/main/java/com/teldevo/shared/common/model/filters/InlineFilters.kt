package com.teldevo.shared.common.model.filters

/** The filter a search offers to set right among its results. */
data class InlineFilters(
    val properties: ValueFilter?,
)
