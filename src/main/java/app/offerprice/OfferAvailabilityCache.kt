package app.offerprice

import com.teldevo.shared.common.model.offers.OfferPriceInfo
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Prices already loaded in this process, by offer id, so screens showing the same offer share one
 * request.
 */
@Singleton
class OfferAvailabilityCache @Inject constructor() {

    private val prices = ConcurrentHashMap<String, OfferPriceInfo>()

    fun get(offerId: String): OfferPriceInfo? = prices[offerId]

    fun put(offerId: String, priceInfo: OfferPriceInfo) {
        prices[offerId] = priceInfo
    }

    fun remove(offerId: String) {
        prices.remove(offerId)
    }
}
