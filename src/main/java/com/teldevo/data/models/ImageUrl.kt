/*
 * Wraps one URL string in a type that is both serializable and parcelable.
 */
package com.teldevo.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ImageUrl(val url: String) : Parcelable
