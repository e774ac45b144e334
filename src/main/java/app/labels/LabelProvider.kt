package app.labels

import app.model.offers.OfferResponse
import app.model.pricing.PriceText
import domain.TextValue
import offermodel.AddressLine

/** Formats the texts shown for an offer (distances, prices, dates) in the user's locale. */
interface LabelProvider {
    fun distanceLabel(amount: Int, unit: String?, locationLabel: String): String?

    fun priceLabel(price: AddressLine): String?

    fun formatPrice(amount: Double?, currency: String?): String?

    fun dateLabel(priceInfo: OfferResponse.PriceInfo): String?

    fun formatAmount(value: Double?, currency: String?): String?

    fun strikedPriceLabel(priceText: PriceText, priceType: TextValue?): String?
}
