package com.teldevo.data.models.details

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The details of one offer as the details endpoint answers them: its property id ([niceId]) and
 * [description], the groups of information about the property ([infoGroups]), its [rooms], the
 * [owner] to contact, and whether its ratings come from Booking.com.
 */
data class OfferDetails(
    val niceId: String,
    val isBookingComRatings: Boolean = false,
    val description: String? = null,
    val aboutProperty: String? = null,
    val infoGroups: List<InfoGroup>? = null,
    val rooms: List<Room>? = null,
    val owner: Owner? = null,
) {
    /** One room or unit of the property. */
    @Parcelize
    data class Room(val title: String, val description: String? = null) : Parcelable

    /** Whom to message or call about the offer. */
    data class Owner(val name: String?, val phone: String?)
}
