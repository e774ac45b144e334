package com.teldevo.shared.common.model

import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.model.offers.Offer

/** The offers of a search screen (e.g. the top offers), with the screen's tracking context. */
data class SearchDetailsResult(
    @SerializedName("offers") val offers: List<Offer> = emptyList(),
    @SerializedName("analytics") val analytics: AnalyticsData? = null,
)
