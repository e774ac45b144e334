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

    /** The tracking parameters of this impression, keyed by their parameter names. */
    fun toParams(): Map<String, Any?> = mapOf(
        "offerId" to offerId,
        "position" to position,
        "providerName" to providerName,
        "totalPrice" to totalPrice,
    )

    companion object {
        /** The tracking parameters of [offer] shown at [position]. */
        @JvmStatic
        fun of(offer: Offer, position: Int): Map<String, Any?> = fromOffer(offer, position).toParams()

        @JvmStatic
        fun fromOffer(offer: Offer, position: Int) = OfferImpressionParams(
            offer.id,
            position,
            offer.providerName,
            offer.price?.info?.total,
        )
    }
}
