package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The ages of the children travelling, one entry per child, chosen from [options]. */
@Parcelize
data class ChildrenAges(
    val name: String,
    var isActive: Boolean,
    val ages: List<Int>,
    val options: List<Option>,
    val label: String,
) : Parcelable
