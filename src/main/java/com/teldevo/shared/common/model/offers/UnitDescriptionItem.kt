/*
 * Parcelable pair of nullable label and icon strings without defaults.
 */
package com.teldevo.shared.common.model.offers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnitDescriptionItem(
    val label: String?,
    val icon: String?
) : Parcelable
