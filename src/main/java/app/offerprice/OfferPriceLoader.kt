/*
 * Keeps one offer's price as a stream. On creation it subscribes to the offer feed, turns each
 * offer with price info into an OfferPriceInfo and pushes it into a subject that replays the
 * latest value. On request it fetches booking price details and pushes the enriched info again.
 * Readers use observeAvailablePrices, which stamps each value with an availability verdict built
 * from the latest offer, its search params and a cache of unavailable arrival/duration pairs.
 * Shared mutable state links the feed callback and the detail request: the current offer, the
 * stored search params and the loading and pending flags. A detail request made before any price
 * exists is deferred and replayed once the first price is emitted.
 */
package app.offerprice

import android.text.TextUtils
import app.config.keys.AppFeature
import dates.DateConverters as DateConverter
import app.errors.logging.logException
import app.logging.Logger
import app.remote.BookingWebService
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsReader
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import search.feed3.OfferItemFeed
import java.util.Date

class OfferPriceLoader(
    private val offerItemFeed: OfferItemFeed,
    private val bookingWebService: BookingWebService,
    private val offerAvailabilityCache: OfferAvailabilityCache,
    private val remoteConfig: RemoteConfig,
    private val offerId: String,
    private val logTag: String
) : PriceLoader {

    /**
     * Feed subscription; subscribePrices disposes the previous one and stores a new one, including
     * when it restarts after an error.
     */
    private var subscription: Disposable? = null

    /**
     * Search params from the latest accepted feed item; loadPriceDetails unwraps it, which holds
     * because prices are emitted only after the feed callback has set it.
     */
    private var searchParams: SearchParams? = null

    /**
     * Set while a detail request is in flight so canRequestPrice refuses overlapping requests.
     */
    @Volatile
    private var priceDetailsLoading = false

    /**
     * Marks a detail request that came before any price existed; the feed callback calls
     * loadPriceDetails after emitting while it is set, and it is cleared when details are applied
     * or the offer is already cached as unavailable.
     */
    @Volatile
    private var updatePending = false

    /**
     * Latest offer from the feed, read by observeAvailablePrices when judging availability.
     */
    private var currentOffer: Offer? = null

    /**
     * Holds and replays the latest price info; the same object is mutated in place by refresh and
     * the detail callbacks and then re-emitted.
     */
    private val priceSubject = BehaviorSubject.create<OfferPriceInfo>()
    /**
     * Feed subscription errors, merged into observePrices; as a PublishSubject it gives late
     * subscribers no earlier errors.
     */
    private val errorSubject = PublishSubject.create<Throwable>()

    private val priceDetailsUpdater = OfferPriceInfoMapper(remoteConfig)

    /**
     * Prices can start arriving before anyone subscribes; the behavior subject keeps the latest
     * one for them.
     */
    init {
        subscribePrices()
    }

    /**
     * Only negative results are cached, and only when the search has an arrival and a positive
     * duration, the same key markUnavailable looks up.
     */
    private fun recordAvailability(
        offerId: String,
        searchParams: SearchParamsReader,
        available: Boolean
    ) {
        if (!available) {
            val arrival = searchParams.arrival
            val duration = searchParams.duration

            if (arrival != null && duration > 0) {
                offerAvailabilityCache.addUnavailable(offerId, arrival, duration)
            }
        }
    }

    /**
     * Compares the map forms; if either side is null the result is false, so a loader without
     * params never matches.
     */
    private fun sameSearchParams(another: SearchParams?): Boolean {
        return searchParams != null && another != null && searchParams?.toMap() == another.toMap()
    }

    /**
     * A detail request is refused while another is loading, when the info is already complete, or
     * when the price is not a booking price, and the reason is logged.
     */
    private fun canRequestPrice(priceInfo: OfferPriceInfo): Boolean {
        return when {
            priceDetailsLoading -> {
                Logger.t(logTag).i("Price details for offer with ID '%s' are already loading.", offerId)
                false
            }
            priceInfo.isCompleted || priceInfo.isBookingPrice.not() -> {
                Logger.t(logTag).i("Price is not for booking or price details have already been loaded. Offer ID '%s'.", offerId)
                false
            }
            else -> {
                true
            }
        }
    }

    @Suppress("ComplexMethod")
    private fun createPriceInfo(offer: Offer): OfferPriceInfo {
        val info = OfferPriceInfo(offer.id, offer.idForDetails, offer.isJmOffer)
        // The feed path drops items without price info before calling this, so these unwraps hold
        // there.
        val price = offer.price!!
        val offerInfo = price.info!!

        with(offerInfo) {
            info.exact = isExact ?: false
        }

        info.arrival = offerInfo.arrival
        // Missing flags and duration fall back to false and 0.
        info.duration = offerInfo.duration ?: 0

        info.display = offerInfo.display
        info.mode = OfferPriceInfo.PriceMode.parse(offerInfo.mode.orEmpty())
        info.feesExcluded = offerInfo.calculableFeesExcluded ?: false

        offerInfo.total?.let { info.total = it }
        offerInfo.perNight?.let { info.perNight = it }

        with (offerInfo) {
            info.cancellationFreeUntil = freeCancellationUntil
        }

        // Discount label and striked price are copied only when non-empty, and for JM offers only
        // with JmDiscountsEnabled on; e.g. a JM offer with a label but the flag off leaves
        // info.discount unset.
        with(price) {
            if (!discount?.label.isNullOrEmpty()) {
                // JM offers show discounts only when the feature is enabled
                if (!offer.isJmOffer || FeatureFlags.isEnabled(remoteConfig, AppFeature.JmDiscountsEnabled)) {
                    info.discount = this.discount?.label
                }
            }
            if (!strikedPrice?.display.isNullOrEmpty()) {
                // JM offers show striked prices only when the feature is enabled
                if (!offer.isJmOffer || FeatureFlags.isEnabled(remoteConfig, AppFeature.JmDiscountsEnabled)) {
                    info.strikedPrice = this.strikedPrice?.display
                }
            }
        }

        if (!TextUtils.isEmpty(offer.discountTooltip)) {
            info.discountTooltip = offer.discountTooltip
        }

        if (offer.isCompleted) {
            info.dataStatus = OfferPriceInfo.DataStatus.COMPLETED_WITHOUT_DETAILS
        }

        return info
    }

    private fun disposeSubscription() {
        subscription?.dispose()
    }

    private fun currentPriceInfo(): OfferPriceInfo? {
        return if (priceSubject.hasValue()) {
            priceSubject.value
        } else {
            null
        }
    }

    @Suppress("ComplexMethod")
    private fun checkAvailability(
        offerPriceInfo: OfferPriceInfo,
        offer: Offer?,
        offerSearchParams: SearchParams?
    ): Boolean {
        // Without search params there is nothing to check against, so the price counts as
        // available.
        val params = offerSearchParams ?: return true

        // A completed offer that is removed, has no deep link, or has neither a per-night nor a
        // total price is unavailable whatever the dates.
        if (offer != null && offer.isCompleted) {
            if (offer.isRemoved || offer.deepLink.isNullOrEmpty()) {
                return false
            }

            if (offerPriceInfo.perNight.isNullOrEmpty()) {
                if (offerPriceInfo.total.isNullOrEmpty()) {
                    return false
                }
            }
        }

        val searchParams = SearchParamsReader.from(params)

        // Only searches with concrete or flexible dates are checked further; any other search is
        // treated as available.
        if (searchParams.hasConcreteDates() || searchParams.hasFlexibleDates()) {
            if (markUnavailable(offerId, searchParams)) {
                return false
            }

            // Full price details decide the verdict, and a negative verdict is written to the
            // cache for later lookups.
            if (offerPriceInfo.isCompleted && offerPriceInfo.priceDetails != null) {
                recordAvailability(offerId, searchParams, offerPriceInfo.priceDetails!!.isAvailable)
                return offerPriceInfo.priceDetails!!.isAvailable
            } else if (offerPriceInfo.isCompletedWithoutDetails) {
                val arrival = searchParams.arrival
                val available = offer != null && arrival != null &&
                        isSameArrivalDate(offer, arrival)
                recordAvailability(offerId, searchParams, available)
                return available
            } else {
                // Any other data status, such as still loading, is reported as unavailable.
                return false
            }
        }

        return true
    }

    /**
     * Only reads the cache: true only when arrival and a positive duration are set and that
     * offer/arrival/duration entry is cached as unavailable.
     */
    private fun markUnavailable(offerId: String, searchParams: SearchParamsReader): Boolean {
        val arrival = searchParams.arrival
        val duration = searchParams.duration

        if (arrival != null && duration > 0) {
            return offerAvailabilityCache.isUnavailable(offerId, arrival, duration)
        }

        return false
    }

    private fun isSameArrivalDate(offer: Offer, arrivalDate: Date): Boolean {
        if (offer.isRemoved) {
            return false
        }

        val offerArrivalDate = offer.price
            ?.info
            ?.arrival
            ?.let {
                DateConverter.toLocalDate(it)
            }

        // Both dates go through DateConverter.toLocalDate, so only the converted dates are
        // compared.
        return offerArrivalDate != null && offerArrivalDate == DateConverter.toLocalDate(arrivalDate)
    }

    private fun subscribePrices() {
        disposeSubscription()

        // The single scheduler runs all feed callbacks on one thread, one at a time.
        subscription = Observable.just(offerId)
            .observeOn(Schedulers.single())
            .flatMap { offerItemFeed.observeOffer(it) }
            .filter { hasPriceInfo(it) }
            .subscribe({
                // A JM item is skipped only when the current price is a booking price, params are
                // set and they equal the incoming ones; e.g. a JM update with unchanged params
                // after a booking price is ignored, while one with new params falls through.
                if (it.isJmOffer) {
                    if ((currentPriceInfo()?.isBookingPrice == false || searchParams == null) ||
                        !sameSearchParams(it.offerSearchParams)) {
                        // Update state, when:
                        // the price is not a booking price
                        // or
                        // search params were not specified
                        // or
                        // search params are different from the received one
                    } else {
                        return@subscribe
                    }
                }

                currentOffer = it.offer
                // The stored params are a clone of the item's; sameSearchParams compares later
                // items against this copy.
                searchParams = it.offerSearchParams.clone()

                val priceInfo = createPriceInfo(it.offer)

                val queryParams = searchParams?.let { params -> SearchParamsReader.from(params) }

                // If the cache already marks this offer unavailable for the searched arrival and
                // duration, the price is emitted as completed without details and any pending
                // detail request is dropped.
                if (markUnavailable(offerId, queryParams!!)) {
                    priceInfo.dataStatus = OfferPriceInfo.DataStatus.COMPLETED_WITHOUT_DETAILS
                    updatePending = false
                }

                Logger.t(logTag).i("Price details were retrieved. Info: %s", priceInfo)
                priceSubject.onNext(priceInfo)

                // Replays a detail request made before the first price; loadPriceDetails now finds
                // a current price.
                if (updatePending) {
                    loadPriceDetails()
                }
            }) {
                errorSubject.onNext(it)
                logException(it, AppErrorCategory.offerPrice())
                subscribePrices()
            }
    }

    /**
     * Items whose offer has no price info are dropped, so createPriceInfo's unwraps hold.
     */
    private fun hasPriceInfo(item: OfferItem): Boolean {
        val info = item.offer.price?.info
        return info != null
    }

    /**
     * Emits only errors, from the feed and from this loader's own subscription.
     */
    override fun observePrices(): Observable<*> {
        return Observable.merge(offerItemFeed.observeErrors(), errorSubject)
    }

    /**
     * Availability is recomputed on each emission from the state at that moment and written into
     * the emitted object itself.
     */
    override fun observeAvailablePrices(): Observable<OfferPriceInfo> {
        return priceSubject
            .map {
                it.apply { available = checkAvailability(it, currentOffer, searchParams) }
            }
            .doOnNext {
                Logger.t(logTag).i("Price was delivered. Info: %s", it)
            }
    }

    /**
     * Only booking prices are reloaded; the status is set to LOADING before canRequestPrice runs,
     * so a refused request leaves it at LOADING.
     */
    override fun refresh() {
        val priceInfo = currentPriceInfo()

        if (priceInfo?.isBookingPrice == true) {
            priceInfo.dataStatus = OfferPriceInfo.DataStatus.LOADING
            loadPriceDetails()
        }
    }

    override fun loadPriceDetails() {
        // With no price yet, the request is deferred through updatePending instead of being
        // dropped.
        val priceInfo = currentPriceInfo() ?: run {
            updatePending = true
            return
        }

        if (canRequestPrice(priceInfo).not()) {
            return
        }

        Logger.t(logTag).i("Requested to update the price. Price: %s", priceInfo)

        priceDetailsLoading = true

        val searchParams = searchParams!!

        // Uses providerOfferId when present, otherwise the loader's offer id; no scheduler is set,
        // so callbacks run wherever getPriceDetails emits.
        bookingWebService.getPriceDetails(priceInfo.providerOfferId ?: offerId, searchParams)
            .subscribe({ priceDetailsContent ->

                val info = currentPriceInfo()
                    ?: return@subscribe logException(
                        IllegalStateException(
                            "Requested to update the price, but the initial price information does not exist."
                        ),
                        AppErrorCategory.offerPrice()
                    )

                // Details are mapped into the existing info object, which is then re-emitted so
                // subscribers see the new data and a fresh availability check.
                priceDetailsUpdater.mapPriceDetailContent(info, priceDetailsContent)

                Logger.t(logTag).i("Price details were updated. New info: %s", info)

                updatePending = false

                priceSubject.onNext(info)

                priceDetailsLoading = false
            }) {
                // On failure the current price falls back to completed without details and is
                // re-emitted, so observers leave the loading state.
                val price = currentPriceInfo()
                if (price != null) {
                    price.dataStatus = OfferPriceInfo.DataStatus.COMPLETED_WITHOUT_DETAILS
                    priceSubject.onNext(price)
                }

                priceDetailsLoading = false
                logException(it, AppErrorCategory.offerPrice())
            }
    }
}
