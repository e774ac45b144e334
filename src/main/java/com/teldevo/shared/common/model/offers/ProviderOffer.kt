package com.teldevo.shared.common.model.offers

/** One provider's offer for a property; [documentId] is its id in the offer index. */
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
)
