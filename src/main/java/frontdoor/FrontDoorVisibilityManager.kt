/*
 * Decides which front door sections and the progress indicator are shown. It derives each decision
 * from the view model's loading flags, its data and the promotions loading state, and publishes
 * the results in `ObservableInt` fields for data binding. Nothing updates until `subscribeToState`
 * is called. After that, every loading-state event clears the pending-refresh flag and recomputes
 * all sections. Each throttled error message sets the flag instead, which reloads promotions and
 * hides recent searches and the progress indicator until the next state event.
 */
package frontdoor

import android.view.View
import androidx.databinding.ObservableInt
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import promotions.PromotionsListManager.LoadingState
import rx.RxUtils
import rx.toNonNullObservable
import search.feed3.ItemsFeedResult

class FrontDoorVisibilityManager(
    private val viewModel: FrontDoorViewModel,
    private val skipIdleCheck: Boolean
) {
    /**
     * Every field, the progress indicator included, starts hidden until the first refresh.
     */
    val progressVisibility = ObservableInt(hiddenVisibility)
    val recentSearchesVisibility = ObservableInt(hiddenVisibility)
    val topLocationsVisibility = ObservableInt(hiddenVisibility)
    val topOffersVisibility = ObservableInt(hiddenVisibility)
    val viewedOffersVisibility = ObservableInt(hiddenVisibility)
    val recentWishlistVisibility = ObservableInt(hiddenVisibility)
    val feedStoriesVisibility = ObservableInt(hiddenVisibility)
    val singleStoryVisibility = ObservableInt(
        hiddenVisibility
    )
    /**
     * Set by error events and cleared by state events. It is read by `refreshIfPending`, the
     * recent searches check and the progress check.
     */
    private var refreshPending = false
    private fun updateRecentWishlistVisibility() {
        // The wishlist shows only with a non-empty item list and with search history, single
        // story, top offers and wishlist all finished loading.
        val feedResult = viewModel.wishListLiveData.value as ItemsFeedResult?
        val items = feedResult?.itemsList
        val searches = viewModel.searchHistoryLoading
        val single = viewModel.singleStoryLoading
        val topOffers = viewModel.topOffersLoading
        val wishlist = viewModel.wishListLoading
        val empty = items == null || items.isEmpty()
        val visible = isIdleOrSkipped && !searches.get() &&
                !single.get() && !topOffers.get() &&
                !wishlist.get() && !empty
        recentWishlistVisibility.set(if (visible) visible(true) else visible(false))
    }

    private fun updateSingleStoryVisibility() {
        val stories = viewModel.singleStoryLiveData.value
        val searches = viewModel.searchHistoryLoading
        val single = viewModel.singleStoryLoading
        val empty = stories == null || stories.isEmpty()
        val visible = isIdleOrSkipped && !searches.get() &&
                !single.get() && !empty
        singleStoryVisibility.set(if (visible) visible(true) else visible(false))
    }

    /**
     * Feed stories wait for six loading flags, but not for top locations.
     */
    private fun updateFeedStoriesVisibility() {
        val trending = viewModel.feedLiveData.value
        val searches = viewModel.searchHistoryLoading
        val single = viewModel.singleStoryLoading
        val topOffers = viewModel.topOffersLoading
        val wishlist = viewModel.wishListLoading
        val banner = viewModel.bannerLoading
        val empty = trending == null || trending.isEmpty()
        val visible = isIdleOrSkipped && !searches.get() &&
                !single.get() && !topOffers.get() &&
                !wishlist.get() && !banner.get() && !single.get() &&
                !viewModel.feedLoading.get() && !empty
        feedStoriesVisibility.set(if (visible) visible(true) else visible(false))
    }

    private fun updateTopLocationsVisibility() {
        val searches = viewModel.searchHistoryLoading
        val single = viewModel.singleStoryLoading
        val topOffers = viewModel.topOffersLoading
        val wishlist = viewModel.wishListLoading
        val banner = viewModel.bannerLoading
        val locations = viewModel.topLocationsLoading
        // Emptiness is judged by the adapter's item count rather than by view model data.
        val empty = viewModel.topLocationsAdapter.itemCount < 1
        val visible =
            isIdleOrSkipped && !searches.get() && !single.get() && !topOffers.get() && !wishlist.get() &&
                    !banner.get() && !single.get() && !locations.get() && !empty
        topLocationsVisibility.set(if (visible) visible(true) else visible(false))
    }

    private fun updateTopOffersVisibility() {
        val searches = viewModel.searchHistoryLoading
        val single = viewModel.singleStoryLoading
        val topOffers = viewModel.topOffersLoading
        val wishlist = viewModel.wishListLoading
        val banner = viewModel.bannerLoading
        val empty = viewModel.topOffersAdapter.itemCount < 1
        val visible =
            isIdleOrSkipped && !searches.get() && !single.get() && !topOffers.get() && !wishlist.get() &&
                    !banner.get() && !empty
        topOffersVisibility.set(if (visible) visible(true) else visible(false))
    }

    private fun updateViewedOffersVisibility() {
        val searches = viewModel.searchHistoryLoading
        val single = viewModel.singleStoryLoading
        val topOffers = viewModel.topOffersLoading
        // Viewed offers depend on only three flags, so this section can appear before the banner
        // or wishlist finish loading.
        val empty = viewModel.viewedOffersAdapter.itemCount < 1
        val visible =
            isIdleOrSkipped && !searches.get() && !single.get() && !topOffers.get() && !empty
        viewedOffersVisibility.set(if (visible) visible(true) else visible(false))
    }

    private fun updateRecentSearchesVisibility() {
        val searches = viewModel.searchHistoryLoading
        val empty = viewModel.recentSearchesAdapter.itemCount < 1
        // Only this check and the progress check consult refreshPending, so an error hides this
        // section until the next state event.
        val visible = isIdleOrSkipped && !refreshPending && !searches.get() &&
                !empty
        recentSearchesVisibility.set(if (visible) visible(true) else visible(false))
    }

    /**
     * Maps true to `VISIBLE` and false to `GONE`.
     */
    private fun visible(visible: Boolean): Int {
        return if (visible) View.VISIBLE else hiddenVisibility
    }

    /**
     * When `skipIdleCheck` is false this is true at once. When it is true, this blocks the calling
     * thread for the first promotions state, and a stream that completes empty counts as
     * `INITIALIZING`. Any non-`IDLE` state hides every section and, through the progress check,
     * shows the progress indicator.
     */
    private val isIdleOrSkipped: Boolean
        get() = !skipIdleCheck || LoadingState.IDLE == viewModel.promotionsManager
            .observeState()
            .blockingFirst(LoadingState.INITIALIZING)

    fun subscribeToState() {
        // The promotions state is mapped to false because only the fact that an event arrived
        // matters. Any emission from the eight sources clears the pending flag and recomputes
        // everything.
        Observable.merge<Boolean>(
            listOf(
                viewModel.promotionsManager
                    .observeState()
                    .map<Boolean> { false },
                RxUtils.toObservable(viewModel.searchHistoryLoading),
                RxUtils.toObservable(viewModel.topOffersLoading),
                RxUtils.toObservable(viewModel.topLocationsLoading),
                RxUtils.toObservable(viewModel.bannerLoading),
                RxUtils.toObservable(viewModel.wishListLoading),
                RxUtils.toObservable(viewModel.feedLoading),
                RxUtils.toObservable(viewModel.singleStoryLoading)
            )
        )
            .compose(viewModel.untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { i ->
                    setRefreshPending(false)
                    refreshVisibility()
                },
                { t -> logException(t, AppErrorCategory.defaultCategory()) }
            )
        // `throttleFirst` lets the first error through and drops the rest within 1.5 s. Example:
        // errors at 0, 500 and 1600 ms pass at 0 and 1600.
        viewModel.errorMessage.toNonNullObservable()
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            .compose(viewModel.untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { error ->
                    setRefreshPending(true)
                    refreshVisibility()
                },
                { t -> logException(t, AppErrorCategory.defaultCategory()) }
            )
    }

    private fun setRefreshPending(pending: Boolean) {
        refreshPending = pending
    }

    private fun refreshVisibility() {
        // The reload starts before the sections are recomputed, so the progress and recent
        // searches checks still see the pending flag.
        refreshIfPending()
        updateRecentSearchesVisibility()
        updateViewedOffersVisibility()
        updateTopLocationsVisibility()
        updateTopOffersVisibility()
        updateProgressVisibility()
        updateRecentWishlistVisibility()
        updateFeedStoriesVisibility()
        updateSingleStoryVisibility()
    }

    private fun refreshIfPending() {
        if (refreshPending) {
            // This reloads on every refresh while the flag stays set, that is, until a state event
            // clears it.
            viewModel.promotionsManager.reload()
        }
    }

    private fun updateProgressVisibility() {
        val searches = viewModel.searchHistoryLoading
        val topOffers = viewModel.topOffersLoading
        val locations = viewModel.topLocationsLoading
        val banner = viewModel.bannerLoading
        val wishlist = viewModel.wishListLoading
        val recent = viewModel.feedLoading
        // An error (pending refresh) or a non-idle promotions state also fails this check, so the
        // indicator shows in those cases too.
        val visible = isIdleOrSkipped && !searches.get() &&
                !topOffers.get() && !locations.get() &&
                !banner.get() && !wishlist.get() &&
                !recent.get() && !refreshPending
        // This mapping runs the other way round: the flag is hiddenVisibility when every check
        // passes and VISIBLE otherwise, so the progress bar shows while anything is still loading.
        progressVisibility.set(if (visible) hiddenVisibility else View.VISIBLE)
    }

    companion object {
        /**
         * `GONE` removes hidden sections from layout, so the visible ones close up.
         */
        const val hiddenVisibility = View.GONE
    }
}
