package com.teldevo.shared.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A video of an offer's gallery: where it plays ([url]) and its still ([preview]). */
@Parcelize
data class Video(val url: String?, val preview: String?) : Parcelable, Media
