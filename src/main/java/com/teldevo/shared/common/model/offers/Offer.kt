package com.teldevo.shared.common.model.offers

import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.Properties
import com.teldevo.shared.common.model.filters.LatLon

/**
 * A holiday rental offer as shown in results and details. [id] identifies it in searches,
 * [idForDetails] loads its details; [childrenData] are the other providers' offers for it.
 */
data class Offer(
    val id: String,
    val idForDetails: String? = null,
    val title: String? = null,
    val generalTitle: String? = null,
    val attributesTitle: String? = null,
    val unitTitle: String? = null,
    val shortLocation: String? = null,
    val alias: List<String>? = null,
    val locationIds: List<String>? = null,
    val geoLocation: LatLon? = null,
    val price: Price? = null,
    val ratings: Rating? = null,
    val images: List<Image>? = null,
    val videos: List<Image>? = null,
    val properties: Properties? = null,
    val unitDetails: List<UnitDescriptionItem>? = null,
    val unitAmenities: List<UnitDescriptionItem>? = null,
    val discountTooltip: String? = null,
    val deepLink: String? = null,
    val providerName: String? = null,
    val providerOffer: ProviderOffer? = null,
    val childrenData: List<ProviderOffer>? = null,
    val offerBookingType: String? = null,
    val instantBooking: String? = null,
    val contextOffer: String? = null,
    val isHotel: Boolean = false,
    val isJmOffer: Boolean = false,
    val isRemoved: Boolean = false,
    val isCompleted: Boolean = false,
    val shouldShowDefaultPlaceholder: Boolean = false
)
