package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Only offers that can be cancelled for free; [value] is sent with a search when active. */
@Parcelize
data class FreeCancellationFilter(
    val name: String,
    val label: String,
    var isActive: Boolean,
    val description: String?,
    val value: String,
) : Parcelable
