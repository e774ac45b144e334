package com.teldevo.shared.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A part of a server text that replaces the placeholder "%[key]%" of its paragraph with [text];
 * a part with a [link] opens it when tapped.
 */
@Serializable
@Parcelize
data class PlaceholderPart(
    val key: String,
    val text: String,
    val link: String? = null,
) : Parcelable
