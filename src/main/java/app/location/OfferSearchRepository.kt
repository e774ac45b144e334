/*
 * Finds the other units that belong to an offer and streams them with live prices. submitSearch
 * pushes an index and params pair into a BehaviorSubject. getResult turns each new pair into a
 * getMultiUnits call, looks up the returned unit ids through the search store, publishes the found
 * offers to the item store given to the price feed, and builds OfferUnit rows. A switchMap then
 * merges one price stream per unit and emits a snapshot of the shared per-index map on every
 * price. A failed request yields an empty list, so the result stream keeps running.
 */
package app.location

import api.MainApi
import app.config.keys.AppFeature
import app.errors.logging.logException
import app.offerprice.OfferAvailabilityCache
import app.offerprice.OfferPriceFeed
import app.remote.BookingWebService
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.webservices.ApiException
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.offers.MultiUnitsResult
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferUnit
import com.teldevo.shared.common.model.offers.UnitDescriptionItem
import com.teldevo.shared.common.search.OfferPriceFeedCollection
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class OfferSearchRepository(
    private val mainApi: MainApi,
    private val offersCollector: OfferSearchStore,
    bookingWebService: BookingWebService,
    private val remoteConfig: RemoteConfig,
    offerAvailabilityCache: OfferAvailabilityCache,
) : OfferSearch {
    /**
     * Used for signalling new search.
     */
    private val searchSubject: BehaviorSubject<Pair<SearchFeedIndex, SearchParams>> =
        BehaviorSubject.create()

    /**
     * Used for signalling updated items.
     */
    private val offerItemStore: OfferItemsStore = OfferItemsStore()

    /**
     * Use the store to start observing feed.
     */
    private val priceFeed: OfferPriceFeedCollection =
        OfferPriceFeed(offerItemStore, bookingWebService, remoteConfig, offerAvailabilityCache)

    /**
     * Holds the latest priced unit per index.
     */
    private val unitsByIndex = mutableMapOf<SearchFeedIndex, OfferUnit>()
    private fun buildOfferUnits(
        searchFeedIndex: SearchFeedIndex,
        searchParams: SearchParams,
        list: List<Offer>
    ): List<OfferUnit> {
        // Each offer becomes one unit. Its index keeps the parent sectionId but uses the offer's
        // own id. The title falls back from unitTitle to generalTitle for hotels, or to
        // attributesTitle otherwise, and is empty if that is missing too.
        return list.map { offer ->
            val unitDescriptionItems = mutableListOf<UnitDescriptionItem>()
            // Details come before amenities in the combined list; a null part is skipped.
            offer.unitDetails?.let { unitDescriptionItems.addAll(it) }
            offer.unitAmenities?.let { unitDescriptionItems.addAll(it) }

            val images = offer.images ?: emptyList()

            OfferUnit(
                SearchFeedIndex(
                    searchFeedIndex.sectionId,
                    offer.id
                ),
                isCurrentOffer = searchFeedIndex.offerId == offer.id,
                images = images,
                title = offer.unitTitle ?: if (offer.isHotel) offer.generalTitle.orEmpty() else offer.attributesTitle.orEmpty(),
                descriptionItems = unitDescriptionItems,
                searchParams = searchParams
            )
        }
    }

    /**
     * [Offer] lists can contain null values,
     * since they can be initialized on the Java side.
     *
     * Null or broken entries are skipped and optionally reported.
     */
    private fun filterNonNullOffers(list: List<Offer?>): List<Offer> {
        val saneList: MutableList<Offer> = mutableListOf()
        list.forEach {

            try {
                if (it == null) {
                    if (remoteConfig.isEnabled(AppFeature.NullOfferDebugTracking)) {
                        IllegalStateException("Null check found a null object").logException(
                            AppErrorCategory.offerUnits()
                        )
                    }
                } else {
                    // The read only exists to make a broken object fail here; without it such
                    // entries would reach buildOfferUnits.
                    it.id // accessing the property throws if the object is broken
                    saneList.add(it)
                }
            } catch (e: Exception) {
                // The failing entry is dropped either way; the flag only controls logging.
                if (remoteConfig.isEnabled(AppFeature.NullOfferDebugTracking)) {
                    IllegalStateException(
                        "Null check didn't work and only calling object property threw exception",
                        e
                    ).logException(AppErrorCategory.offerUnits())
                }
            }
        }
        return saneList
    }

    private fun observeUnitPrices(list: List<OfferUnit>): List<Observable<OfferUnit>> {
        // A unit is not emitted until its offer id gets a price; each price emits a copy of the
        // unit carrying that price.
        return list.map { offerUnit ->
            priceFeed
                .observeOfferPrice(offerUnit.searchFeedIndex.offerId)
                .map { offerUnit.copy(priceInfo = it) }
        }
    }

    private fun resolveMultiUnits(
        result: MultiUnitsResult,
        pair: Pair<SearchFeedIndex, SearchParams>
    ): Observable<List<OfferUnit>> {
        val observable: Observable<List<OfferUnit>>
        // Throwing inside flatMapObservable becomes a stream error, which ErrorToEmptyMapper in
        // getResult turns into an empty list.
        if (result.hasErrors) {
            throw ApiException(result.errorMessageWithContext)
        }
        if (!result.hasErrors && result.unitIds?.isNotEmpty() == true) {
            // The current offer goes first, then the returned ids: offerId "A" with unitIds
            // ["B","C"] searches ["A","B","C"].
            val offerIds = mutableListOf(pair.first.offerId)
            offerIds.addAll(result.unitIds!!)

            observable = searchUnitOffers(pair, offerIds)
        } else {
            // Null or empty unitIds gives a single empty list.
            observable = Observable.just(emptyList())
        }
        return observable
    }

    private fun searchUnitOffers(
        pair: Pair<SearchFeedIndex, SearchParams>,
        list: List<String>
    ): Observable<List<OfferUnit>> {
        return offersCollector.search(pair.second, list.map { Offer(it) })
            .map { filterNonNullOffers(it) }
            .doOnNext {
                // Found offers are published before units are built. Each item gets an index made
                // from the offer id alone, without a section.
                offerItemStore.publish(it.map { offer ->
                    OfferItem(
                        offer,
                        false,
                        pair.second,
                        SearchFeedIndex(offer.id)
                    )
                })
            }
            .map { buildOfferUnits(pair.first, pair.second, it) }
            .map(NonCurrentUnitFilter)
    }

    override fun submitSearch(searchFeedIndex: SearchFeedIndex, searchParams: SearchParams) {
        // The BehaviorSubject keeps the last pair, so a later subscriber to getResult still
        // receives the latest search.
        searchSubject.onNext(Pair(searchFeedIndex, searchParams))
    }

    override fun getResult(): Observable<List<OfferUnit>> {
        // A pair equal to the previous one is skipped. flatMap lets an older request that is still
        // in flight emit after a newer one.
        return searchSubject
            .distinctUntilChanged()
            .flatMap { data ->
                mainApi.getMultiUnits(data.first.offerId, data.second.toExportMap())
                    .flatMapObservable { resolveMultiUnits(it, data) }
                    .onErrorReturn(ErrorToEmptyMapper)
            }
            .switchMap { units ->
                // clear to store only updated items
                unitsByIndex.clear()
                // An empty unit list emits one empty list and opens no price streams.
                if (units.isEmpty()) {
                    Observable.just(emptyList<OfferUnit>())
                } else {
                    // switchMap disposes the previous price streams when a new unit list arrives.
                    Observable.merge(observeUnitPrices(units))
                        .flatMap {
                            // Each price replaces that index's entry, so the list holds only units
                            // priced so far. With units A and B, a price for A emits [A], a price
                            // for B emits [A, B], and a new price for A emits [A', B], keeping
                            // insertion order.
                            unitsByIndex[it.searchFeedIndex] = it
                            Observable.just(unitsByIndex.values.toList())
                        }
                }
            }
    }

    private object NonCurrentUnitFilter : (List<OfferUnit>) -> List<OfferUnit> {
        override fun invoke(items: List<OfferUnit>): List<OfferUnit> {
            // The list passes only if it holds a unit other than the current offer, so a list with
            // only the current offer becomes empty.
            return if (items.any { !it.isCurrentOffer }){
                items
            } else {
                emptyList()
            }
        }
    }

    private object ErrorToEmptyMapper : (Throwable) -> List<OfferUnit> {
        override fun invoke(error: Throwable): List<OfferUnit> {
            // The error is logged and replaced by an empty result instead of ending the outer
            // stream.
            error.logException(AppErrorCategory.offerUnits())
            return emptyList()
        }
    }
}
