package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A numeric filter such as rooms or guests: its steps and the chosen one ([activeValue], [activeLabel]). */
@Parcelize
data class OptionFilter(
    val name: String,
    var isActive: Boolean,
    var activeValue: Int,
    val options: List<Option>,
    val activeLabel: String,
    val label: String,
) : Parcelable
