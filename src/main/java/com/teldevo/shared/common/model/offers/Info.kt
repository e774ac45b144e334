/*
 * Carries an offer's dates, stay duration and price texts as a Parcelable value that Gson can also
 * fill from JSON.
 */
package com.teldevo.shared.common.model.offers

import com.google.gson.annotations.SerializedName as JsonName

import android.os.Parcelable

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
data class Info(
        val arrival: Date?,
        val display: String?,
        val duration: Int?,
        @field:JsonName("exact")
        val isExact: Boolean?,
        val freeCancellationUntil: Date?,
        val mode: String?,

        val perNight: String?,
        val perNightInEur: String?,
        val total: String?,

        val calculableFeesExcluded: Boolean?,
        val rawPriceTotal: Double?,
        val currency: String?
) : Parcelable
