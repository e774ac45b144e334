package com.teldevo.shared.common.model.orders

import com.teldevo.shared.common.model.filters.LatLon
import java.util.Date

/**
 * A booking of the user. [offerId] is null when the booked offer's data is no longer available.
 * [isPropertyReviewNeeded] says the user can review the property at [propertyReviewUrl].
 */
data class Order(
    val orderId: String,
    val offerId: String?,
    private val status: Status,
    val isPropertyReviewNeeded: Boolean = false,
    val propertyReviewUrl: String? = null,
    val checkIn: Date? = null,
    val checkOut: Date? = null,
    val shortLocation: String? = null,
    val smallImageUrl: String? = null,
    val geoLocation: LatLon? = null,
) {
    fun hasOfferData(): Boolean = offerId != null

    val isCanceled: Boolean
        get() = status == Status.CANCELLED

    /** The stay has a check-in date and has not ended yet. */
    val isUpcomingTrip: Boolean
        get() = checkIn != null && checkOut?.before(Date()) != true

    /** The stay has ended. */
    val isPreviousTrip: Boolean
        get() = checkOut?.before(Date()) == true

    fun status(): Status = status

    /** The booking's state; [value] is the name sent to tracking. */
    enum class Status(val value: String) {
        REQUESTED("requested"),
        CONFIRMED("confirmed"),
        CANCELLED("cancelled");

        val isConfirmed: Boolean
            get() = this == CONFIRMED

        val isWaitingForApproval: Boolean
            get() = this == REQUESTED
    }
}
