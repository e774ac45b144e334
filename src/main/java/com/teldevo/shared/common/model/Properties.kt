package com.teldevo.shared.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The offer features that best match the searched location. */
@Parcelize
data class Properties(
    val locationTopMatch: List<Property>?
) : Parcelable
