package com.teldevo.shared.common.model.offers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One provider's offer for a property; [documentId] is its id in the offer index. */
@Parcelize
data class ProviderOffer(
    val offerId: String?,
    val token: String?,
    val price: Price?,
    val distanceKind: String?,
    val roomType: String?,
    val providerName: String?,
    val providerId: String?,
    val sessionId: String?,
    val bookingType: String?,
    val documentId: String? = null,
    val ssa: String? = null,
    val deepLink: String? = null,
) : Parcelable {
    val offerBookingType: OfferBookingType get() = OfferBookingType.of(bookingType)

    /** The id the provider's offer is tracked with. */
    val documentIdForAnalytics: String? get() = documentId

    /** The provider's name as shown to the user. */
    val visibleProviderName: String? get() = providerName
}
