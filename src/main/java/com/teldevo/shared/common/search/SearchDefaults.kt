package com.teldevo.shared.common.search

import com.teldevo.shared.common.model.filters.Filters

/** Values a new search starts with. */
object SearchDefaults {
    val defaultAdults = GuestCount(2)

    /** The filters of a search with none offered or chosen. */
    fun getDefaultFilters(): Filters = Filters(
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, HashMap(),
    )

    data class GuestCount(val value: Int)
}
