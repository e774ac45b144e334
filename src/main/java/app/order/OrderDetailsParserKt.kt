/*
 * Reads the order under content.order of a details reply and builds OrderDetails from it, handing
 * nested objects to their own parsers.
 */
package app.order

import core.DateParser
import core.toArrival
import json.JsonNode
import location.MenuItem2
import orderdata.toGuestData
import orderdata.toOrderStatus
import pricing.toPriceDetails

fun JsonNode.parseOrderDetails(): OrderDetails {
    val root = this.child("content").child("order")

    // Required fields are read with string(), and only offerId is read with stringOrNull(), which
    // matches the one nullable field in OrderDetails.
    val orderId = root.child("orderId").string()
    val offerId = root.child("offerId").stringOrNull()
    val locationId = MenuItem2(root.child("locationId").string())
    // Array elements that are not strings are skipped instead of failing the parse.
    val locationTrail = root.child("locationTrail")
        .asArray()
        .elements()
        .mapNotNull { it.stringOrNull() }
    val checkIn = root.child("checkIn").toArrival()
    val checkOut = root.child("checkOut").toArrival()
    val guestData = root.child("guest").toGuestData()
    val priceDetails = root.child("cost").toPriceDetails()
    val providerBookingId = root.child("providerBookingId").string()
    val status = root.child("status").toOrderStatus()
    // The date comes as "yyyy-MM-dd HH:mm:ss" in UTC; turn it into an ISO-8601 timestamp with offset.
    val createdAtInMs = (root.child("date")
        .string()
        .trim()
        .replace(" ", "T") + "+00:00")
        .let { DateParser().parseMillis(it) }

    // Named arguments tie each parsed value to its field, which prevents mix-ups among the several
    // String parameters.
    return OrderDetails(
        orderId = orderId,
        offerId = offerId,
        locationId = locationId,
        locationTrail = locationTrail,
        checkIn = checkIn,
        checkOut = checkOut,
        guestData = guestData,
        priceDetails = priceDetails,
        providerBookingId = providerBookingId,
        status = status,
        createdAtInMs = createdAtInMs
    )
}
