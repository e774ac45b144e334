package com.teldevo.shared.common.model.orders

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.model.CustomerSupportInfo
import com.teldevo.shared.common.model.filters.LatLon
import com.teldevo.shared.common.model.offers.Offer
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A booking of the user. [offerId] is null when the booked offer's data is no longer available.
 * [isPropertyReviewNeeded] says the user can review the property at [propertyReviewUrl].
 * [checkIn] and [checkOut] are the stay's dates, null when unknown; [imageUrl] is the booked
 * property's picture. The fields from [title] on come with the booking's details.
 */
@Parcelize
data class Order(
    val orderId: String,
    val offerId: String?,
    private val status: Status,
    val isPropertyReviewNeeded: Boolean = false,
    val propertyReviewUrl: String? = null,
    val checkIn: Date? = null,
    val checkOut: Date? = null,
    val imageUrl: String? = null,
    val shortLocation: String? = null,
    val smallImageUrl: String? = null,
    val geoLocation: LatLon? = null,
    val title: String? = null,
    val accommodationType: String? = null,
    val locationId: String? = null,
    val locationTrailStart: String? = null,
    val locationTrailEnd: String? = null,
    val providerName: String? = null,
    val providerBookingId: String? = null,
    val checkInTime: String? = null,
    val checkOutTime: String? = null,
    val guests: String? = null,
    val person: Person? = null,
    val cost: OrderCost? = null,
    val policies: OrderPolicies? = null,
    val receiptUrl: String? = null,
    val customerSupportInfo: CustomerSupportInfo? = null,
    val createdDate: Date? = null,
) : Parcelable {
    /** The booked offer's data, joined in after the orders are loaded. */
    @IgnoredOnParcel
    var orderOffer: Offer? = null

    /** True for an order loaded with its full details (a single order), false in the list. */
    @IgnoredOnParcel
    var hasDetails: Boolean = false

    fun hasOfferData(): Boolean = offerId != null

    /** The id of the booked offer, null when its data is gone. */
    fun obtainOfferId(): String? = offerId

    val isCanceled: Boolean
        get() = status == Status.CANCELLED

    /** The stay has a check-in date and has not ended yet. */
    val isUpcomingTrip: Boolean
        get() = checkIn != null && checkOut?.before(Date()) != true

    /** The stay has ended. */
    val isPreviousTrip: Boolean
        get() = checkOut?.before(Date()) == true

    fun status(): Status = status

    /** Who booked: the confirmation and the booking's mails go to [email]. */
    @Parcelize
    data class Person(val name: String? = null, val email: String? = null, val phone: String? = null) : Parcelable

    /** The booking's state; [value] is the name sent to tracking. */
    enum class Status(val value: String) {
        @SerializedName("requested")
        REQUESTED("requested"),

        @SerializedName("confirmed")
        CONFIRMED("confirmed"),

        @SerializedName("cancelled")
        CANCELLED("cancelled");

        val isConfirmed: Boolean
            get() = this == CONFIRMED

        val isWaitingForApproval: Boolean
            get() = this == REQUESTED
    }
}
