package com.teldevo.shared.common.model.guests

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The guests an in-app booking offer takes, as its booking service answers them. */
@Parcelize
data class Guests(val maxAdults: Int = 0, val maxChildren: Int = 0) : Parcelable
