package app.remote

import com.teldevo.shared.common.model.offers.OfferPriceInfo
import io.reactivex.Single

/**
 * The booking backend.
 */
interface BookingWebService {
    /** The current price and bookability of the offer with [offerId]. */
    fun getOfferPrice(offerId: String): Single<OfferPriceInfo>
}
