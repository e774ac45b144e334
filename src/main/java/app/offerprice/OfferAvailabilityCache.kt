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

    /** Stays (offer, arrival, nights) the offer was found not bookable for. */
    private val unavailable = ConcurrentHashMap.newKeySet<Triple<String, java.util.Date, Int>>()

    fun addUnavailable(offerId: String, arrival: java.util.Date, duration: Int) {
        unavailable.add(Triple(offerId, arrival, duration))
    }

    fun isUnavailable(offerId: String, arrival: java.util.Date, duration: Int): Boolean =
        Triple(offerId, arrival, duration) in unavailable

    /** The stays (nights) from [arrival] whose price came back without one: the offer can't be booked for them. */
    fun getUnavailableDurations(offerId: String, arrival: java.util.Date): List<Int> =
        listOfNotNull(prices[offerId]?.takeIf { it.arrival == arrival && it.dataStatus == OfferPriceInfo.DataStatus.COMPLETED && it.totalPrice == null }?.duration)
}
