package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One step of a numeric filter: its [label] and the [value] sent with a search. */
@Parcelize
data class Option(
    val label: String,
    val value: Int,
) : Parcelable
