package com.teldevo.shared.common.model.offers

/** How an offer is booked: on the provider's page (deep link), in the app, or by an inquiry to the owner. */
enum class OfferBookingType(val value: String) {
    DEEPLINK("deeplink"),
    BOOKING("booking"),
    INQUIRY("inquiry");

    fun isBooking(): Boolean = this == BOOKING

    fun isInquiry(): Boolean = this == INQUIRY

    companion object {
        /** The type of the server's [value]; an unknown or missing one is a deep link. */
        fun of(value: String?): OfferBookingType = entries.firstOrNull { it.value == value } ?: DEEPLINK
    }
}
