package app.offerprice

import com.teldevo.shared.common.model.offers.OfferPriceInfo
import io.reactivex.Observable

/** Loads the price of one offer: its price from the offer's feed, then its price details on request. */
interface PriceLoader {
    /** The errors of loading the price. */
    fun observePrices(): Observable<*>

    /** The offer's price each time it changes, with its availability for the searched stay. */
    fun observeAvailablePrices(): Observable<OfferPriceInfo>

    /** Loads the price details again. */
    fun refresh()

    /** Loads the price details (once the price is known). */
    fun loadPriceDetails()
}
