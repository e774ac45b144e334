package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A maximum distance filter; [activeKey] is the value of the chosen step. */
@Parcelize
data class DistanceFilter(
    val name: String,
    val label: String,
    val activeLabel: String,
    val options: List<Option>,
    var activeKey: Int,
    var isActive: Boolean,
) : Parcelable {

    @Parcelize
    data class Option(val value: Int) : Parcelable
}
