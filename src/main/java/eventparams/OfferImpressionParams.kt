package eventparams

import com.teldevo.shared.common.model.offers.Offer

/**
 * What an offer impression event carries about the offer: its id, provider and price, and the
 * offer's [position] in the list it was shown in.
 */
data class OfferImpressionParams(
    val offerId: String,
    val position: Int,
    val providerName: String?,
    val totalPrice: String?,
) {
    companion object {
        @JvmStatic
        fun fromOffer(offer: Offer, position: Int) = OfferImpressionParams(
            offer.id,
            position,
            offer.providerName,
            offer.price?.info?.total,
        )
    }
}
