package app.checkout3

import android.content.Context
import api.MainApi
import app.build.AppBuildInfo
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import app.injection.EnvironmentProvider
import app.location.UnitsFeed
import app.offerprice.PriceFeedCollection
import app.remote.BookingWebService
import app.search.OfferSearch
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchParams
import dispatchers.IoCoroutineDispatcher
import feed.FeedItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import items.DetailsItem
import remoteconfig.RemoteConfig
import reviews.OfferRatings
import reviews.OfferResultCache
import reviews.ReviewUtils

/**
 * What the details screen has loaded for each offer of its list: the offer's details, its price
 * for the offer's search and, for a list of one in-app booking offer, the guests it takes
 * ([GuestsRepository]). [attach] hands out the list's items with what is known of each, again
 * whenever something arrives; an item's details and price start loading when it first shows up.
 */
class DetailsStore(
    private val mainApi: MainApi,
    private val offerSearch: OfferSearch,
    private val offerRatings: OfferRatings,
    private val offerPriceFeedCollection: PriceFeedCollection,
    private val bookingWebService: BookingWebService,
    private val unitsFeed: UnitsFeed,
    private val remoteConfig: RemoteConfig,
    private val environmentProvider: EnvironmentProvider,
    private val salesArgumentUpdateHandler: SalesArgumentsFlowFactory,
    private val reviewsManager: OfferResultCache,
    private val reviewUtils: ReviewUtils,
    private val appBuildInfo: AppBuildInfo,
    private val ioCoroutineDispatcher: IoCoroutineDispatcher,
) {
    private val states = LinkedHashMap<SearchFeedIndex, FeedIndexState>()
    private val params = HashMap<SearchFeedIndex, SearchParams>()
    private val changes = BehaviorSubject.createDefault(Unit)
    private val loads = CompositeDisposable()
    private var context: Context? = null
    private val guestsRepository = GuestsRepository(bookingWebService)

    init {
        guestsRepository.observeGuests()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                val state = result.searchFeedIndex?.let { states[it] } ?: return@subscribe
                state.guestsResult = result
                changes.onNext(Unit)
            }
            .addTo(loads)
    }

    /** Loads from now on report their errors in the words of [context]. */
    fun start(context: Context) {
        this.context = context
    }

    /** The items of [feed], each with what has been loaded for it so far. */
    fun attach(feed: Observable<out List<Any>>): Observable<List<FeedItem>> =
        Observable.combineLatest(feed, changes) { items, _ -> items }
            .observeOn(AndroidSchedulers.mainThread())
            .map { items -> items.map { if (it is DetailsItem) withState(it) else it as FeedItem } }
            .doOnNext(guestsRepository::setItems)

    /** Loads the details of [item] again, e.g. after an error. */
    fun loadDetails(item: DetailsItem, context: Context) {
        this.context = context
        val state = stateOf(item)
        state.detailsError = null
        state.isReady = false
        changes.onNext(Unit)
        mainApi.getOfferDetails(item.offer.idForDetails ?: item.offerId, searchParamsOf(item).toExportMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ details ->
                state.offerDetails = details
                state.isReady = true
                changes.onNext(Unit)
            }, { error ->
                logException(error, AppErrorCategory.details)
                state.detailsError = this.context?.let { ErrorLocalizer.localize(it, error) }
                changes.onNext(Unit)
            })
            .addTo(loads)
    }

    /** Shows [item] for the stay of [searchParams] from now on, and loads its price for it. */
    fun updateSearchParams(item: DetailsItem, searchParams: SearchParams) {
        params[item.searchFeedIndex] = searchParams
        offerPriceFeedCollection.updateSearchParams(item.offerId, searchParams)
        changes.onNext(Unit)
    }

    fun release() {
        loads.clear()
    }

    private fun stateOf(item: DetailsItem): FeedIndexState =
        states.getOrPut(item.searchFeedIndex) { FeedIndexState(item.searchFeedIndex) }

    private fun searchParamsOf(item: DetailsItem): SearchParams = params[item.searchFeedIndex] ?: item.searchParams

    /** A new item shows up: its price and details start loading. */
    private fun withState(item: DetailsItem): DetailsItem {
        val known = states.containsKey(item.searchFeedIndex)
        val state = stateOf(item)
        if (!known) {
            offerPriceFeedCollection.observeOfferPrice(item.offerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ price ->
                    state.priceInfo = price
                    state.isPriceFetched = true
                    changes.onNext(Unit)
                }, { error -> logException(error, AppErrorCategory.details) })
                .addTo(loads)
            offerPriceFeedCollection.updateSearchParams(item.offerId, searchParamsOf(item))
            context?.let { loadDetails(item, it) }
        }
        return item.copy(
            searchParams = searchParamsOf(item),
            details = state.offerDetails,
            error = state.detailsError,
            priceInfo = state.priceInfo ?: item.priceInfo,
            guests = state.guestsResult?.guests,
        )
    }
}
