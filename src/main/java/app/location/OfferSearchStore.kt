/*
 * Keeps a shared list of offers refreshed for one search at a time and publishes both the growing
 * list and a search status. A call to search resets the shared state and disposes the previous
 * search's streams, then fetches offer details page by page. Each page is appended to the list,
 * pushed to the returned stream and handed to price polling, whose updates replace matching
 * entries in place. The status moves from live through paging to pricePooling, and reaches
 * completed only once both detailsLoaded and pollingFinished are set.
 */
package app.location

import app.config.keys.AppFeature
import app.errors.logging.logException
import app.search.SearchDetailsFetcher
import app.search.FeedIndexState
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import com.teldevo.shared.common.search.SearchStatus
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import app.logging.Logger

class OfferSearchStore(
    private val searchDetails: SearchDetailsFetcher,
    private val searchDetailsPolling: FeedIndexState,
    private val remoteConfig: RemoteConfig
) {

    /**
     * Shared by the fetch and polling callbacks; every read or write happens while synchronized on
     * this list, and subscribers only ever receive copies of it.
     */
    private val offers = ArrayList<Offer>()
    /**
     * Holds the latest status, so observeStatus subscribers get it at once and the polling
     * terminate handler can read it at any time.
     */
    private val statusSubject = BehaviorSubject.createDefault<SearchStatus>(SearchStatus.idle())

    /** Has detailing finished for all offers? **/
    @Volatile
    private var detailsLoaded = false

    /** Has price pooling finished? **/
    @Volatile
    private var pollingFinished = false

    /** Subscriptions of the current search. **/
    @Volatile
    private var subscriptions = CompositeDisposable()

    /**
     * Offers accounted for so far in the current search, detailed and undetailed alike; compared
     * with totalCount to tell a middle page from the last one.
     */
    private var detailedCount = 0
    private var totalCount = 0

    /**
     * Both lists count toward progress, so a page of 6 detailed and 2 undetailed offers adds 8.
     */
    private fun countOffers(result: SearchDetailsFetcher.Page): Int {
        return result.offers.size + result.undetailedOffers.size
    }

    /**
     * Start price pooling for [offers].
     */
    private fun startPricePolling(
        subject: BehaviorSubject<List<Offer>>,
        params: SearchParams,
        offers: List<Offer>,
        searchSubscriptions: CompositeDisposable
    ) {
        // Each call adds another polling stream to the current search's container, so disposing
        // the search stops all of them; search calls this once per fetched page.
        Logger.i("Started price polling...")
        searchSubscriptions.add(searchDetailsPolling.search(params, offers)
            .filter { offers -> offers.isNotEmpty() }
            .map { offers -> offers.toList() }
            .map { offers ->
                offers.forEach { updatedOffer ->
                    synchronized(this@OfferSearchStore.offers) {
                        // indexOf uses equals, so an updated offer takes the place of the entry
                        // equal to it at the same position; an update with no equal entry is
                        // dropped.
                        val index: Int = this@OfferSearchStore.offers.indexOf(updatedOffer)
                        if (index >= 0) {
                            this@OfferSearchStore.offers.removeAt(index)
                            this@OfferSearchStore.offers.add(index, updatedOffer)
                        }
                    }
                }

                // Copies the whole list under the lock, so subscribers get every offer, not only
                // the updated ones, and never see a later in-place replacement.
                synchronized(this@OfferSearchStore.offers) { this@OfferSearchStore.offers.toMutableList() }
            }
            .doOnNext { offers ->
                Logger.i("Received a price update: %s", offers)
                // Null entries are only reported, and only when the ReportNullOffers flag is on;
                // the list is still delivered.
                if (offers.any { it == null } &&
                    FeatureFlags.isEnabled(remoteConfig, AppFeature.ReportNullOffers)
                ) {
                    IllegalStateException("startPricePolling doOnNext contains null offer")
                        .logException(AppErrorCategory.offerSearch())
                }
            }
            .doOnTerminate {
                // Runs on completion or error. Polling counts as finished only if the status has
                // already reached pricePooling, meaning the last details page has arrived;
                // terminating earlier leaves pollingFinished false.
                val value = statusSubject.value
                if (value != null && value.isPricePooling()) {
                    pollingFinished = true
                    emitCompletedIfReady()
                }
            }
            .subscribe(
                { offers -> subject.onNext(offers) },
                { throwable -> throwable.logException(AppErrorCategory.offerSearch()) }
            ))
    }

    private fun emitCompletedIfReady() {
        // Whichever of the two flags is set second triggers completed.
        if (detailsLoaded && pollingFinished) {
            statusSubject.onNext(SearchStatus.completed())
        }
    }

    fun observeStatus(): Observable<SearchStatus> {
        // Drops a status equal to the one just before it, such as paging repeated for consecutive
        // pages.
        return statusSubject
            .distinctUntilChanged()
            .doOnNext { status ->
                Logger.i("Changed the status to %s.", status.toString())
            }
    }

    /**
     * Refreshes details and prices of the previously collected [offers] for [searchParams].
     * Emits an empty list right away when there are no [offers].
     */
    fun search(searchParams: SearchParams, offers: List<Offer>?): Observable<List<Offer>> {
        // Live is emitted before the reset, so observers see it even for an empty refresh, which
        // then moves straight to completed.
        statusSubject.onNext(SearchStatus.live())

        // Stops the previous search's fetch and polling streams before the list and counters are
        // cleared, then installs a fresh container for this search.
        subscriptions.dispose()
        val searchSubscriptions = CompositeDisposable()
        subscriptions = searchSubscriptions
        synchronized(this.offers) { this.offers.clear() }
        detailedCount = 0
        detailsLoaded = false
        pollingFinished = false

        return if (!offers.isNullOrEmpty()) {
            totalCount = offers.size
            Logger.i("Refreshing %d offers.", offers.size)
            val resultSubject = BehaviorSubject.create<List<Offer>>()
            searchSubscriptions.add(searchDetails
                .fetch(searchParams, offers, offers.size, 0)
                .map { result ->
                    synchronized(this.offers) { this.offers.addAll(result.offers.toList()) }
                    // With totalCount 10, a first page of 6 detailed and 2 undetailed offers gives
                    // 8 and paging; a second page of 2 reaches 10 and pricePooling.
                    detailedCount += countOffers(result)
                    Logger.i("Refreshed details for %d offers out of %d.", detailedCount, offers.size)

                    statusSubject.onNext(
                        when (detailedCount) {
                            totalCount -> SearchStatus.pricePooling()
                            else -> SearchStatus.paging()
                        }
                    )

                    if (synchronized(this.offers) { this.offers.any { it == null } } &&
                        FeatureFlags.isEnabled(remoteConfig, AppFeature.ReportNullOffers)
                    ) {
                        IllegalStateException("detailedOffers contains a null element")
                            .logException(AppErrorCategory.offerSearch())
                    }

                    // Emits the accumulated list rather than this page alone, so each emission
                    // replaces what the subscriber had before.
                    resultSubject.onNext(synchronized(this.offers) { this.offers.toMutableList() })

                    result
                }
                .subscribe(
                    { result ->
                        val detailed = result
                            .offers
                            .toList()
                            .toMutableList()

                        // Undetailed offers join the polling input as copies with isDetailed set
                        // to false; they are not in the shared list, so polling updates only
                        // replace entries already found there.
                        result
                            .undetailedOffers
                            .forEach { offer -> detailed.add(offer!!.copy(isDetailed = false)) }

                        startPricePolling(resultSubject, searchParams, detailed, searchSubscriptions)
                    },
                    { throwable -> resultSubject.onError(throwable) }
                ))

            // Disposing the returned stream disposes this search's fetch and all of its polling
            // streams.
            return resultSubject
                .doOnDispose { searchSubscriptions.dispose() }
                .doOnNext { result ->
                    Logger.i("Delivering a collection of %d offers.", result.size)
                    if (result.any { it == null } &&
                        FeatureFlags.isEnabled(remoteConfig, AppFeature.ReportNullOffers)
                    ) {
                        IllegalStateException("OffersCollector collect.doOnNext contains null offer")
                            .logException(AppErrorCategory.offerSearch())
                    }
                }
                .doAfterNext {
                    // Runs after each delivery, so the final page's list reaches subscribers
                    // before details are marked loaded and completed can be emitted.
                    if (detailedCount == totalCount) {
                        detailsLoaded = true
                        emitCompletedIfReady()
                    }
                }
        } else {
            Logger.i("Collected an empty offers list. Nothing to refresh.")
            // With nothing to fetch or poll, completed is emitted at once and the caller gets a
            // single empty list.
            statusSubject.onNext(SearchStatus.completed())

            return Observable.just(ArrayList())
        }
    }

    fun refreshOffers(offers: List<Offer>): Observable<List<Offer>> {
        // Same flow as search, with parameters built by forDisabledValidation.
        return search(SearchParamsBuilder.forDisabledValidation(), offers)
    }
}
