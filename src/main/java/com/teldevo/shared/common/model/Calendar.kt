package com.teldevo.shared.common.model

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/** The stay a search is for: [arrival] and [nights], with the [month] and [year] shown. */
@Parcelize
data class Calendar(
    val month: Int?,
    val year: Int?,
    val arrival: Date,
    val nights: Int,
) : Parcelable
