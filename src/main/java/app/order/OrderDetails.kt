/*
 * Parcelable order record built by parseOrderDetails. offerId is its only nullable field, and
 * createdAtInMs holds the order date as epoch milliseconds in UTC.
 */
package app.order

import core.Arrival
import location.MenuItem2
import orderdata.QrGenerationOptions
import orderdata.ReviewHtgListAdapter
import pricing.CheckoutOffer

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderDetails(
    val orderId: String,
    val offerId: String?,
    val locationId: MenuItem2,
    val locationTrail: List<String>,
    val checkIn: Arrival,
    val checkOut: Arrival,
    val guestData: ReviewHtgListAdapter,
    val priceDetails: CheckoutOffer,
    val providerBookingId: String,
    val status: QrGenerationOptions,
    val createdAtInMs: Long,
) : Parcelable
