package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/** Flexible dates: a stay of [nights] somewhere between [start] and [end]. */
@Parcelize
data class DateRange(
    val start: Date,
    val end: Date,
    val nights: Int,
) : Parcelable
