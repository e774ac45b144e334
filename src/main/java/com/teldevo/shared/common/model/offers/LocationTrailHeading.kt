/*
 * Holds optional details and search heading texts as a Parcelable value.
 */
package com.teldevo.shared.common.model.offers

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationTrailHeading(
        val details: String?,
        val search: String?
) : Parcelable
