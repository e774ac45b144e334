/*
 * Parcelable rating record; both review counts default to zero, and the other fields are nullable.
 */
package com.teldevo.shared.common.model.offers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Rating(
    val label: String?,

    val reviewCount: Int = 0,

    val reviewsWithTextCount: Int = 0,

    val starValue: String?,

    val stars: Float?
) : Parcelable
