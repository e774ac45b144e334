/*
 * The reviews screen for one offer keeps its state in a StateFlow, built from ratings fetched
 * through offerRatings. restoreState and retryLoad both start a fetch, and onRatingsLoaded stores
 * the list in the local ratings holder before publishing a copy of it. Translation runs in two
 * modes. Translate-all turns on a flag and translates each review as it is shown. A single review
 * can be translated or switched back by position, with cached translations reused or only that one
 * review fetched. Two private flags together set the state's allTranslated value, and each user
 * action also sends a tracking event.
 */
package com.teldevo.ui.screens.reviews

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import app.base.BaseContextHolder
import com.teldevo.logging.AppErrorCategory
import com.teldevo.reviews.model.Ratings
import com.teldevo.shared.common.errors.exceptions.LocalizedException
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.tracking.TrackingScreen
import app.errors.logging.ErrorLocalizer
import app.errors.logging.logException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import io.reactivex.android.schedulers.AndroidSchedulers
import reviews.OfferRatings
import reviews.ReviewTranslationManager
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.forScreen

@TrackScreen(TrackingScreen.REVIEWS)
@StabilityInferred(parameters = 0)
class ReviewsViewModel(
    context: Context,
    tracker: Tracker,
    val offer: Offer,
    private val offerRatings: OfferRatings,
    val metaReviewsEnabled: Boolean,
    private val reviewTranslationManager: ReviewTranslationManager
) : BaseContextHolder(context, tracker) {

    /**
     * Starts with an empty review list, empty meta reviews and an empty tooltip, and no error;
     * reviews can later become null only through buildReviewList.
     */
    data class State(
        val allTranslated: Boolean,
        val error: LocalizedException?,
        val reviews: List<Ratings.Review>?,
        val metaReviews: List<*>?,
        val tooltip: String?
    )

    // The state's allTranslated flag is true while either of the two flags is set
    private var allTranslated = false
        set(value) {
            field = value
            // For example, while originalVersionShown is true, setting this to false still
            // publishes true.
            _state.update { it.copy(allTranslated = originalVersionShown || value) }
        }

    /**
     * Recomputed from reviewTranslationManager after each single-review update, and reset to false
     * on every load and on the toggle that leaves this mode.
     */
    private var originalVersionShown = false
        set(value) {
            field = value
            _state.update { it.copy(allTranslated = allTranslated || value) }
        }

    private val _state = MutableStateFlow(State(false, null, mutableListOf<Ratings.Review>(), emptyList<Any>(), ""))

    val stateFlow: StateFlow<State> = _state.asStateFlow()

    /**
     * A local holder whose list is replaced on each load and is used as the source for building
     * translated rows.
     */
    private val ratings = Ratings()
    /**
     * Holds the positions the user switched back to the original while translate-all is on, so
     * onReviewShown does not translate them again; toogleTranslations clears it.
     */
    private val allTranslatedIndexes = mutableListOf<Int>()

    fun retryLoad() {
        // Clears the shown reviews before refetching, so the old list is not displayed during the
        // retry.
        _state.update { it.copy(reviews = mutableListOf()) }
        loadRatings()
        tracker.forScreen(trackingScreen).event("error_retry", "error_retry")
            .send()
    }

    fun onReviewShown(position: Int) {
        // For example, with translate-all on, showing position 3 translates it, but after
        // showOriginalReview(3) the position is in the list and is skipped.
        if ((allTranslated) && (!allTranslatedIndexes.contains(position))) {
            translateReview(position)
        }
    }

    fun onBookingMoreClicked() {
        tracker.forScreen(trackingScreen).event("offer_details_reviews", "booking_com_more")
            .send()
    }

    fun onTranslateAllClicked() {
        // The label gives the mode in force before the toggle, so "original" means the user is
        // turning translation off.
        tracker.forScreen(trackingScreen).event("offer_details_reviews",
                "translate",
                if (allTranslated) "original" else "translate"
            )
            .send()

        toogleTranslations()
    }

    fun translateReview(position: Int) {
        translateSingleReview(position)
        tracker.forScreen(trackingScreen).event("offer_details_reviews", "translate_single_review", "translate")
            .send()
    }

    fun onBookingClicked() {
        tracker.forScreen(trackingScreen).event("offer_details_reviews", "booking_com_tap")
            .send()
    }

    fun showOriginalReview(position: Int) {
        allTranslatedIndexes.add(position)
        updateReviewItems(position, false)
        tracker.forScreen(trackingScreen).event("offer_details_reviews", "translate_single_review", "original")
            .send()
    }

    override fun restoreState(state: Bundle?) {
        super.restoreState(state)
        loadRatings()
    }

    /**
     * Trace: if originalVersionShown is set, both flags are cleared and the raw list is published.
     * Otherwise the flag flips. Turning it on publishes nothing, because rows are translated as
     * they are shown, while turning it off republishes the untranslated list.
     */
    private fun toogleTranslations() {
        allTranslatedIndexes.clear()

        if (originalVersionShown) {
            originalVersionShown = false
            allTranslated = false
            updateReviewsItem()
        } else {
            allTranslated = !allTranslated
            if (!allTranslated) {
                updateReviewsItem()
            }
        }

    }

    /**
     * A null list, review or reviewId does nothing; a translation already held in ratings updates
     * the row at once, and otherwise only that one review id is fetched.
     */
    private fun translateSingleReview(position: Int) {
        ratings.list?.let { totalReviews ->
            totalReviews[position]?.reviewId?.let { reviewId ->

                if (reviewTranslationManager.hasTranslation(ratings, reviewId)) {
                    updateReviewItems(position, true)
                } else {
                    offerRatings.fetchTranslatedRatings(offer.id, listOf(reviewId))
                        .compose(untilDestroy())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ onRatingsLoadedWithSingle(it, position) }, ::onLoadError)
                }
            }
        }
    }

    private fun updateAllTranslatedState() {
        originalVersionShown = reviewTranslationManager.allReviewsTranslated(_state.value.reviews)
    }

    private fun onRatingsLoaded(ratings: Ratings) {
        val list = ratings.list

        // The check is by identity: if the same list object comes back, translated flags, meta
        // reviews and tooltip are left as they are.
        if (list !== this.ratings.list) {
            list?.forEach { review ->
                review.translated = false
            }

            this.ratings.list = list

            _state.update {
                it.copy(metaReviews = ratings.metaRatings, tooltip = ratings.expediaEpsInfoText)
            }
        }

        originalVersionShown = false

        updateReviewsItem()
    }

    /**
     * When the response has no translatedList, the method returns and the row stays unchanged.
     */
    private fun onRatingsLoadedWithSingle(ratings: Ratings, position: Int) {
        ratings.translatedList?.let {
            reviewTranslationManager.setTranslatedReviews(this.ratings, it)
        } ?: return

        updateReviewItems(position, true)
    }

    private fun updateReviewItems(position: Int, updatedItem: Boolean) {
        // Builds from the current published list, so earlier per-row changes carry over, and then
        // recomputes originalVersionShown.
        val list = reviewTranslationManager.buildReviewList(
            ratings,
            _state.value.reviews,
            position,
            updatedItem
        )

        _state.update {
            it.copy(reviews = list)
        }

        updateAllTranslatedState()
    }

    private fun updateReviewsItem() {
        // Copies the list, so the state never shares the list object held by ratings; a null list
        // publishes an empty one.
        val list = ratings.list?.toMutableList()
        _state.update {
            it.copy(reviews = list ?: mutableListOf())
        }
    }

    private fun loadRatings() {
        // Clears any earlier error before fetching, and results are observed on the main thread
        // before the state is updated.
        _state.update { it.copy(error = null) }

        offerRatings.fetchRatings(offer.id)
            .compose(untilDestroy())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onRatingsLoaded, ::onLoadError)
    }

    private fun onLoadError(error: Throwable) {
        error.logException(AppErrorCategory.details)
        // Only the error is set; the reviews already in state are kept.
        _state.update { it.copy(error = ErrorLocalizer.localize(getContext2(), error)) }
    }

}
