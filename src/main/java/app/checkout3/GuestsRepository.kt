/*
 * Turns item lists pushed through setItems into guest results: only a list holding exactly one
 * details item becomes a request, repeated requests are dropped, and only offers flagged isJmOffer
 * query the web service. The pipeline is built on the first subscription to observeGuests, and
 * lists set earlier still reach it because the item subject replays its latest value.
 */
package app.checkout3

import app.errors.logging.logException
import app.remote.BookingWebService
import items.DetailsItem
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.guests.GuestsResult
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Resolves the guests for a feed that consists of a single details item and exposes
 * the latest [GuestsResult]. The pipeline is started lazily on the first subscription.
 */
class GuestsRepository(private val bookingWebService: BookingWebService) {

  /**
   * Starts with an empty result, so every new subscriber gets a value at once.
   */
  private val guestsResults = BehaviorSubject.createDefault(GuestsResult())
  private val itemsSubject = BehaviorSubject.create<List<Any>>()
  private var subscription: Disposable? = null

  fun observeGuests(): Observable<GuestsResult> = guestsResults
    .observeOn(Schedulers.single())
    .doOnSubscribe {
      // This check stops later subscriptions from building a second pipeline; nothing here resets
      // the subscription.
      if (subscription == null) {
        startPipeline()
      }
    }

  fun setItems(items: List<Any>) {
    itemsSubject.onNext(items)
  }

  private fun startPipeline() {
    subscription = itemsSubject
      .filter(SingleItemFilter::test)
      .map(FirstDetailsItemMapper::firstItem)
      .map(RequestDataMapper::toRequestData)
      .distinctUntilChanged()
      .switchMap { request ->
        if (request.isJmOffer) {
          // Because of switchMap, a new request disposes this pending call, so a slow reply for an
          // older item cannot overwrite a newer one.
          bookingWebService.getGuests(request.offerId, request.searchParams)
            .map { guests ->
              GuestsResult(searchFeedIndex = request.searchFeedIndex, guests = guests)
            }
            .onErrorReturn { error ->
              logException(error, AppErrorCategory.guests())
              // On failure, the error is logged and an empty result for the same index is emitted,
              // which keeps the outer stream from terminating.
              GuestsResult(searchFeedIndex = request.searchFeedIndex)
            }
            .toObservable()
        } else {
          Observable.just(
            GuestsResult(searchFeedIndex = request.searchFeedIndex),
          )
        }
      }
      .subscribe { result ->
        guestsResults.onNext(result)
      }
  }

  private data class GuestRequestData(
    val searchFeedIndex: SearchFeedIndex,
    val searchParams: SearchParams,
    val isJmOffer: Boolean,
    val offerId: String,
  )

  private object SingleItemFilter {
    fun test(items: List<Any>): Boolean = items.size == 1 && items.first() is DetailsItem
  }

  private object FirstDetailsItemMapper {
    fun firstItem(items: List<Any>): DetailsItem = items.first() as DetailsItem
  }

  private object RequestDataMapper {
    fun toRequestData(item: DetailsItem): GuestRequestData = GuestRequestData(
      searchFeedIndex = item.searchFeedIndex,
      searchParams = item.searchParams,
      isJmOffer = item.isJmOffer,
      offerId = item.offerId,
    )
  }
}
