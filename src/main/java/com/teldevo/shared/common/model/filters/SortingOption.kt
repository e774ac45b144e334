package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import com.teldevo.shared.common.model.Value
import kotlinx.parcelize.Parcelize

/** The orders results can be sorted in, and the chosen one ([activeValue]). */
@Parcelize
data class SortingOption(
    val label: String,
    val options: List<Value>,
    val descending: Boolean,
    var activeValue: String?,
    var isActive: Boolean = false,
) : Parcelable
