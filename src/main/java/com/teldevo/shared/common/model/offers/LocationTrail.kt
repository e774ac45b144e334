/*
 * Holds three optional location levels as a Parcelable value for Android bundles.
 */
package com.teldevo.shared.common.model.offers

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationTrail(
        val level1: String?,
        val level2: String?,
        val level3: String?
) : Parcelable
