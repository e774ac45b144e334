package com.teldevo.data.models

import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.LegalInfo

/**
 * One answer of the live search: the offers found after the requested offset, the filters the
 * search offers, the notice on how the results are ranked, and whether the server has finished
 * searching.
 */
data class SearchPageResult(
    @SerializedName("searchId")
    val searchId: String? = null,
    @SerializedName("offers")
    val offers: List<Offer> = emptyList(),
    @SerializedName("totalCount")
    val totalCount: Int = 0,
    @SerializedName("locationLabel")
    val locationLabel: String? = null,
    @SerializedName("filters")
    val filters: Filters? = null,
    @SerializedName("legalInfo")
    val legalInfo: LegalInfo? = null,
    @SerializedName("completed")
    val isCompleted: Boolean = false,
)
