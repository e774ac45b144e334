package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where a search looks: the place's [type], the label to show ([activeLabel]), its id and map area. */
@Parcelize
data class Location(
    val name: String,
    val label: String,
    val type: String,
    val activeLabel: String?,
    val placeId: String?,
    val bounds: GeoBounds,
) : Parcelable
