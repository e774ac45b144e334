package app.offerprice

import app.remote.BookingWebService
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import remoteconfig.RemoteConfig
import search.feed3.OfferItemFeed

/**
 * Prices of the offers of [offerItemsFeed]. A price is loaded once the offer appears in the feed, taken
 * from [offerAvailabilityCache] when already known, and loaded again on each update request.
 */
class OfferPriceFeed(
    private val offerItemsFeed: OfferItemFeed,
    private val bookingService: BookingWebService,
    private val remoteConfig: RemoteConfig,
    private val offerAvailabilityCache: OfferAvailabilityCache,
) : OfferPriceFeedCollection {

    private val updateRequests = PublishSubject.create<String>()
    private val errors = PublishSubject.create<Pair<String, Throwable>>()

    override fun observeOfferPrice(offerId: String): Observable<OfferPriceInfo> =
        offerItemsFeed.observeOffer(offerId)
            .take(1)
            .flatMap { Observable.just(offerId).concatWith(updateRequests.filter { it == offerId }) }
            .switchMapMaybe { loadPrice(it) }

    override fun observeErrors(offerId: String): Observable<Throwable> =
        errors.filter { it.first == offerId }.map { it.second }

    /** Forgets the known price, so the next load asks the backend. */
    override fun refreshPriceDetails(offerId: String) {
        offerAvailabilityCache.remove(offerId)
        updateRequests.onNext(offerId)
    }

    override fun requestUpdatePrice(offerId: String) {
        updateRequests.onNext(offerId)
    }

    private fun loadPrice(offerId: String): Maybe<OfferPriceInfo> {
        val cached = offerAvailabilityCache.get(offerId)
        val price: Single<OfferPriceInfo> = if (cached != null) {
            Single.just(cached)
        } else {
            bookingService.getOfferPrice(offerId)
                .doOnSuccess { offerAvailabilityCache.put(offerId, it) }
        }
        return price.toMaybe().onErrorResumeNext { error: Throwable ->
            errors.onNext(offerId to error)
            Maybe.empty()
        }
    }
}
