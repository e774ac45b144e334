/*
 * Parcelable wrapper around one nullable price display string.
 */
package com.teldevo.shared.common.model.offers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StrikedPrice(
    val display: String?
) : Parcelable
