package com.teldevo.shared.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * URLs of one picture in three sizes; any of them may be missing.
 */
@Parcelize
data class Image(
    val small: String?,
    val medium: String?,
    val large: String?,
) : Parcelable, Media
