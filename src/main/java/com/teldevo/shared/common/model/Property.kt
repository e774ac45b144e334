package com.teldevo.shared.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One labelled feature of an offer, with an optional icon name. */
@Parcelize
data class Property(
    val label: String?,
    val icon: String?
) : Parcelable
