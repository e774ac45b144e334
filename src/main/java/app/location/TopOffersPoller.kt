/*
 * Keeps an in-memory list of top offers, fills it from one search-details request and then patches
 * it with price updates from FeedIndexState polling. fetchTopOffers clears the list, requests
 * offers, stores them and starts polling for them. Both the fetch and each poll update push a copy
 * of the list into offersSubject, which observeTopOffers hands out. Every read and write of
 * topOffers happens under its own lock, because fetch results and poll updates arrive from
 * separate subscriptions.
 */
package app.location

import api.MainApi
import remoteconfig.RemoteConfig
import remoteconfig.get
import app.config.keys.AppFeature
import app.errors.logging.ErrorLevel
import app.errors.logging.logException
import app.logging.Logger
import app.search.FeedIndexState
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.SearchDetailsResult
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParamsBuilder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.SingleSubject

internal class TopOffersPoller(
    private val mainApi: MainApi,
    private val searchDetailsPolling: FeedIndexState,
    remoteConfig: RemoteConfig,
) : TopOffers {

    companion object {
        private const val DEFAULT_SCREEN_ID = "56a734605eeb5"
    }

    private val topOffers = ArrayList<Offer>()
    /**
     * Read once at construction and sent as the limit of each search-details request.
     */
    private val pollingLimit = remoteConfig[AppFeature.PopularOffersCount]

    /**
     * Replaced after a failed fetch, so observers that subscribe later get a subject without the
     * error and without a value.
     */
    private var offersSubject = BehaviorSubject.create<List<Offer>>()

    override fun fetchTopOffers(): Single<List<Offer>> {
        val subject = SingleSubject.create<List<Offer>>()

        // Emptied before the request, so price updates from an earlier polling run find no match
        // here and are only logged.
        synchronized(topOffers) { topOffers.clear() }

        mainApi.fetchSearchDetails(DEFAULT_SCREEN_ID, pollingLimit)
            .map(AnalyticsContextMapper)
            .map { result ->
                val offers = result.offers
                // An empty result leaves topOffers empty and starts no polling, but still emits an
                // empty list.
                if (offers.isEmpty()) {
                    Logger.tag("TopOffers").i("Get empty top offers")
                    arrayListOf<Offer>()
                } else {
                    // Cleared again under the lock, so a fetch that overlapped another replaces its
                    // offers instead of adding to them; the copy is taken under the same lock.
                    val fetched = synchronized(topOffers) {
                        topOffers.clear()
                        topOffers.addAll(offers)
                        topOffers.toList()
                    }
                    Logger.tag("TopOffers").i("Get top offers: %d offers", offers.size)
                    // Starts a new polling run for every non-empty fetch.
                    startPricePolling(offers)

                    fetched
                }
            }
            .subscribe(
                { result ->
                    offersSubject.onNext(result)
                    // The caller's Single and the shared subject receive the same copied list.
                    subject.onSuccess(result)
                },
                { throwable ->
                    throwable.logException(AppErrorCategory.offerSearch, null, ErrorLevel.ERROR)
                    subject.onError(throwable)
                    throwable.logException(AppErrorCategory.offerSearch, null, ErrorLevel.ERROR)
                    offersSubject.onError(throwable)
                    // The new subject has no value, so the next observeTopOffers call starts a
                    // fetch again.
                    offersSubject = BehaviorSubject.create()
                },
            )

        return subject
    }

    override fun observeTopOffers(): Observable<List<Offer>> {
        // The returned Single is ignored; its result reaches observers through offersSubject.
        if (!offersSubject.hasValue()) {
            fetchTopOffers()
        }

        return offersSubject.doOnNext(DeliveryLogger)
    }

    private fun startPricePolling(offers: List<Offer>) {
        Logger.tag("TopOffers").i("Start price polling")

        searchDetailsPolling.search(SearchParamsBuilder.forDefault(), offers)
            .filter(NonEmptyFilter)
            .map { update ->
                for (offer in update) {
                    synchronized(topOffers) {
                        // Matches by Offer equality, so the stored entry is replaced at its index
                        // and list order is kept.
                        val index = topOffers.indexOf(offer)
                        if (index >= 0) {
                            topOffers[index] = offer
                        } else {
                            Logger.tag("TopOffers").i("Can't update price, offer not found: %s", offer)
                        }
                    }
                }

                // Emits a copy so that later updates under the lock cannot change a list that was
                // already delivered.
                synchronized(topOffers) { topOffers.toList() }
            }
            .doOnNext(PriceUpdateLogger)
            .subscribe(
                { result ->
                    offersSubject.onNext(result)
                },
                PollErrorLogger::invoke,
            )
    }

    private object AnalyticsContextMapper : (SearchDetailsResult) -> SearchDetailsResult {
        override fun invoke(searchResult: SearchDetailsResult): SearchDetailsResult {
            val contextOffer = searchResult.analytics?.settings?.schema?.contextOffer
            // For example, with a contextOffer in the analytics schema, every offer in the result
            // is copied with it; otherwise the result passes through unchanged.
            return if (contextOffer != null) {
                searchResult.copy(offers = searchResult.offers.map { offer ->
                    offer.copy(contextOffer = searchResult.analytics?.settings?.schema?.contextOffer)
                }.toMutableList())
            } else {
                searchResult
            }
        }
    }

    /**
     * Empty poll updates are dropped and trigger no emission.
     */
    private object NonEmptyFilter : (List<Offer>) -> Boolean {
        override fun invoke(result: List<Offer>): Boolean = result.isNotEmpty()
    }

    private object PollErrorLogger : (Throwable) -> Unit {
        /**
         * Errors from polling are only logged, so observers of offersSubject never see them.
         */
        override fun invoke(e: Throwable) = e.logException(AppErrorCategory.offerPrice)
    }

    private object PriceUpdateLogger : (List<Offer>) -> Unit {
        override fun invoke(update: List<Offer>) {
            Logger.tag("TopOffers").i("Receive price update: %s", update)
        }
    }

    private object DeliveryLogger : (List<Offer>) -> Unit {
        override fun invoke(result: List<Offer>) {
            Logger.tag("TopOffers").i("Deliver result: %d offers", result.size)
        }
    }
}
