package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Only discounted offers; [value] is 1 when the filter is on and 0 when off. */
@Parcelize
data class Discounts(
    val amount: Int,
    val isActive: Boolean,
    val value: Int,
) : Parcelable
