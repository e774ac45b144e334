/*
 * Turns each submitted offers list into a live list of priced offers. submit pushes data into a
 * BehaviorSubject. getResult searches the ids through OfferSearchStore and publishes the found
 * offers to the OfferItemsStore that feeds OfferPriceFeed. It then merges one price stream per
 * offer into a map keyed by offer id and emits the map's values after every price update. A newer
 * search result drops the earlier price streams and clears the map.
 */
package app.location

import app.offerprice.OfferAvailabilityCache
import app.offerprice.OfferPriceFeed
import app.remote.BookingWebService
import app.offers.OffersDataSink
import app.offers.OffersListData
import app.offers.PricedOfferItem
import remoteconfig.RemoteConfig
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class OfferFeedRepository(
    private val offersCollector: OfferSearchStore,
    bookingWebService: BookingWebService,
    remoteConfig: RemoteConfig,
    offerAvailabilityCache: OfferAvailabilityCache,
) : OffersDataSink {

    /**
     * A subscriber to getResult that arrives after submit still receives the latest data.
     */
    private val offersSubject = BehaviorSubject.create<OffersListData>()
    private val offerItemsStore = OfferItemsStore()
    /**
     * Given offerItemsStore as its offer source, which searchOffers fills before prices are
     * requested.
     */
    private val offerPriceFeed: OfferPriceFeedCollection = OfferPriceFeed(
        offerItemsFeed = offerItemsStore,
        bookingService = bookingWebService,
        remoteConfig = remoteConfig,
        offerAvailabilityCache = offerAvailabilityCache,
    )
    // Latest priced item per offer id
    private val offersById = mutableMapOf<String, PricedOfferItem>()

    override fun submit(offersListData: OffersListData) {
        offersSubject.onNext(offersListData)
    }

    override fun getResult(): Observable<List<PricedOfferItem>> {
        // Repeating equal data does not start a new search. flatMap keeps earlier searches
        // running, while switchMap below keeps price streams only for the newest search result.
        return offersSubject
            .distinctUntilChanged()
            .flatMap { offers ->
                searchOffers(offers)
            }
            .switchMap {
                // Prevents priced items from the previous result showing up in the new list.
                offersById.clear()
                // Merging no streams would emit nothing, so an empty result emits an empty list
                // explicitly.
                if (it.isEmpty()) {
                    Observable.just(emptyList<PricedOfferItem>())
                } else {
                    Observable.merge(attachPrices(it))
                        .flatMap { offer ->
                            offersById[offer.offer.id] = offer
                            Observable.just(offersById.values.toList())
                        }
                }
            }
    }

    private fun buildFeedItems(offerListData: OffersListData, offers: List<Offer>): List<PricedOfferItem> {
        return offers.map {
            PricedOfferItem(offerListData.source, it, offerListData.searchParams) }
    }

    /**
     * Each stream emits a copy of the item with priceInfo set, once per price update.
     */
    private fun attachPrices(offerItems: List<PricedOfferItem>): List<Observable<PricedOfferItem>> {
        return offerItems.map { pricedOfferItem ->
            offerPriceFeed
                .observeOfferPrice(pricedOfferItem.offer.id)
                .map { priceInfo ->
                    pricedOfferItem.copy(priceInfo = priceInfo)
                }
        }
    }

    private fun searchOffers(offerListData: OffersListData): Observable<List<PricedOfferItem>> {
        val searchParams = offerListData.searchParams
        val offersList = offerListData.offerIds.map { Offer(id = it) }
        return offersCollector.search(searchParams, offersList)
            .doOnNext {
                val feedOffers = it.map { offer ->
                    OfferItem(offer, false, offerListData.searchParams, SearchFeedIndex(offer.id))
                }
                offerItemsStore.publish(feedOffers)
            }
            .map { offers ->
                buildFeedItems(offerListData, offers)
            }
    }
}
