/*
 * Base screen for offer prices that records a screen view, keeps a selection index and builds its
 * OfferProviders from itself and the price state factory. Price updates for an offer come straight
 * from the shared price feed.
 */
package offer.price

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableInt
import app.base.BaseContextHolder
import providers.OfferProviders
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import tracking.TrackingEvent
import tracking.track
import io.reactivex.Observable
import offerprice.PriceStateFactory

abstract class OfferPriceScreen(
    activity: AppCompatActivity,
    tracker: Tracker,
    private val priceFeed: OfferPriceFeedCollection,
    private val priceStateFactory: PriceStateFactory
) : BaseContextHolder(
    activity, tracker
), MenuItem {

    override fun getSelection(): ObservableInt = selection

    override fun trackScreen() {
        tracker.track(TrackingEvent.SCREEN_VIEW, TrackingScreen.OFFER_PROVIDERS).send()
    }

    fun getOfferProviders() = offerProviders

    /**
     * Starts at index 0, and getSelection returns this same instance, so observers see later
     * changes.
     */
    private val selection = ObservableInt(0)
    private val offerProviders = OfferProviders(this,priceStateFactory)

    override fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo> {
        return priceFeed.observeOfferPrice(offerId)
    }
}
