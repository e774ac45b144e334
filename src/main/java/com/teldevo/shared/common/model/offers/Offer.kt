package com.teldevo.shared.common.model.offers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.Video
import com.teldevo.shared.common.model.Properties
import com.teldevo.shared.common.model.filters.LatLon

/**
 * A holiday rental offer as shown in results and details. [id] identifies it in searches,
 * [idForDetails] loads its details; [childrenData] are the other providers' offers for it.
 * [amenities] holds the distances to nearby places, keyed by [Distance.To.value].
 */
@Parcelize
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
    val videos: List<Video>? = null,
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
    val isDetailed: Boolean = true,
    val shouldShowDefaultPlaceholder: Boolean = false,
    val guestCountTrackingValue: String? = null,
    val description: String? = null,
    val headlineLabels: List<String>? = null,
    val geoLocationTrail: List<LocationTrail>? = null,
    val trailNameHeadline: LocationTrailHeading? = null,
    val imageUrl: String? = null,
    val numberOfImages: Int = 0,
    val imageKey: String? = null,
    val maxGuestCount: Int = 0,
    val maxGuestCountKey: String? = null,
    val bedroomCount: String? = null,
    val code: String? = null,
    val code1: String? = null,
    val code2: String? = null,
    val priceDescription: String? = null,
    val reviewScoreText: String? = null,
    val reviewCount: Int? = null,
    val amenities: Map<String, Distance>? = null,
    val isSdkEnabled: Boolean = false
) : Parcelable
