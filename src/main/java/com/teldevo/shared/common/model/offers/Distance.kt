/*
 * Pairs a distance in meters with an optional title as a Parcelable value for Android bundles.
 */
package com.teldevo.shared.common.model.offers

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Distance(
        val distanceInMeters: Int,
        val title: String?
) : Parcelable {
    /**
     * Maps each distance target to its string value.
     */
    enum class To(val value: String) {
        WATER("water"),
        CENTER("center"),
        SKI("ski"),
        SEARCHED_LOCATION("searchedLocation")
    }
}
