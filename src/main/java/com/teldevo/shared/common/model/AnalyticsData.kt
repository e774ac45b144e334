/*
 * Nullable data classes hold analytics search data and schema settings; Gson maps them from JSON
 * and they are Parcelable, so they can be passed between Android components.
 */
package com.teldevo.shared.common.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnalyticsData(
    @SerializedName(
        value = "search",
        alternate = ["alternativeSearch"]
    ) val search: SearchAnalytics?,
    @SerializedName("settings") val settings: Settings?
) : Parcelable {

    @Parcelize
    data class SearchAnalytics(
        @SerializedName("data") val data: String?
    ) : Parcelable

    @Parcelize
    data class Settings(
        @SerializedName("schemas") val schema: Schema?
    ) : Parcelable {

        /**
         * With no annotations, Gson matches these properties to JSON keys by their Kotlin names.
         */
        @Parcelize
        data class Schema(
            val search: String?,
            val contextOffer: String?,
            val altSearch: String?,
        ) : Parcelable
    }
}
