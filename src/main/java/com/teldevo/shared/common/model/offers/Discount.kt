/*
 * Wraps an optional discount label in a Parcelable value for Android bundles.
 */
package com.teldevo.shared.common.model.offers

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Discount(
        val label: String?
) : Parcelable
