package offers

import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo

/** An [offer] that the assistant's message [originatingMessageId] suggested, with its price. */
data class OfferData(val originatingMessageId: String, val offer: Offer, val priceInfo: OfferPriceInfo?)
