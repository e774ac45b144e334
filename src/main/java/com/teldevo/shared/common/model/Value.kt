package com.teldevo.shared.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One choice of a filter: the [value] sent with a search, its [label], and whether it is chosen. */
@Parcelize
data class Value(
    val value: String,
    val label: String,
    var isActive: Boolean,
    val description: String? = null,
) : Parcelable
