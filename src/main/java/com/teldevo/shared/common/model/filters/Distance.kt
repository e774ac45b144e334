package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The distance filters a search offers; each is null when not offered. */
@Parcelize
data class Distance(
    val toCenter: DistanceFilter?,
    val toWater: DistanceFilter?,
    val toSki: DistanceFilter?,
) : Parcelable
