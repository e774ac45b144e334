package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A search whose providers still answer: poll it with [liveSearchTokens], again after
 * [pollDelay] seconds; no delay once every provider has answered.
 */
@Parcelize
data class LiveSearch(
    val liveSearchTokens: List<String>,
    val pollDelay: Int?,
) : Parcelable
