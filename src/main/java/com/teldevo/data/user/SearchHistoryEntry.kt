package com.teldevo.data.user

import com.teldevo.shared.common.search.SearchFiltersParams
import com.teldevo.shared.common.search.SearchParams

/** One recent search: what to show for it and the params to run it again. */
data class SearchHistoryEntry(
    val title: String,
    val priceLabel: String?,
    val params: Map<String, String>,
) {
    fun toSearchParams(): SearchParams = SearchFiltersParams(params)
}
