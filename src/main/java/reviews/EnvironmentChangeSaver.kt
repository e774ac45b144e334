/*
 * Drives the reviews screen from one MutableStateFlow. The header comes from the route's
 * arguments, then the facade's ratings and summary, loaded on the io scheduler, are folded in with
 * update. Screen events either switch sheet fields or translate; translation reuses the
 * translations each ReviewState already holds and asks the facade only for missing review ids. All
 * subscriptions share one CompositeDisposable, which is cleared with the view model.
 */
package reviews

import androidx.lifecycle.SavedStateHandle
import app.errors.logging.ErrorSubCategory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import app.summary.SummaryFacade
import com.teldevo.logging.AppErrorCategory
import com.teldevo.reviews.model.Ratings
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The reviews screen's view model: loads the offer's reviews and their summary from the summary
 * service of [offerResultCache], translates them on request (all of them, or one by one) and keeps
 * which sheet is open.
 */
class EnvironmentChangeSaver(
    savedStateHandle: SavedStateHandle,
    offerResultCache: OfferResultCache,
) : BaseMviViewModel(savedStateHandle) {

    /**
     * The offer id, search params and the header's stars, label and count come from the arguments
     * the route put in the saved state.
     */
    private val args = ReviewsRoute.readArgs(savedStateHandle)
    /**
     * The offer's facade is fetched once; ratings, summary and translations below all go through
     * it.
     */
    private val facade: SummaryFacade = offerResultCache.getOffer(args.offerId, args.searchParams)
    private val disposables = CompositeDisposable()

    /**
     * The header shows from the arguments before anything loads. The summary starts visible with
     * null text, meaning loading, only when the facade's request asked for a review summary.
     */
    private val state = MutableStateFlow(
        ScreenState(
            stars = args.stars,
            ratingLabel = args.label,
            reviewCount = args.reviewCount,
            summary = SummaryState(isVisible = facade.request.includeReviewSummary, text = null),
        ),
    )
    val uiState: StateFlow<ScreenState> = state.asStateFlow()

    override val errorCategory: ErrorSubCategory get() = AppErrorCategory.details

    override val trackingData: ScreenTrackingData get() = createTrackingData(TrackingScreen.REVIEWS, args.offerId)

    init {
        // canTranslate needs at least one review with an id, since translation requests go by
        // review id. The info text feeds both the tooltip and the how-reviews-are-collected sheet.
        disposables.add(
            facade.ratings().subscribeOn(Schedulers.io()).subscribe({ ratings ->
                state.update { current ->
                    current.copy(
                        loaded = true,
                        reviews = ratings.list.orEmpty().map { ReviewState(it) },
                        metaRatings = ratings.metaRatings.orEmpty(),
                        tooltip = ratings.expediaEpsInfoText,
                        howReviewsCollected = ratings.expediaEpsInfoText,
                        canTranslate = ratings.list.orEmpty().any { it.reviewId != null },
                    )
                }
            }, { postError(it) }),
        )
        // The summary stays visible only if text came back; a failed load hides it without
        // reporting an error.
        disposables.add(
            facade.summary().subscribeOn(Schedulers.io()).subscribe({ summary ->
                state.update { it.copy(summary = SummaryState(isVisible = summary.text != null, text = summary.text)) }
            }, { state.update { current -> current.copy(summary = SummaryState(false, null)) } }),
        )
    }

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            // Each sheet event resets the others, so at most one of the tooltip and the provider
            // sheet is open at a time.
            Event.TranslateAll -> translateAll()
            is Event.TranslateReview -> translate(event.position)
            is Event.ShowProvider -> state.update { it.copy(providerName = event.name, isTooltipVisible = false) }
            Event.ShowTooltip -> state.update { it.copy(isTooltipVisible = true, providerName = null) }
            // Reuses the tooltip sheet with the collection text, and opens nothing when there is
            // none.
            Event.OpenHowReviewsCollected -> state.update {
                it.copy(isTooltipVisible = it.howReviewsCollected != null, tooltip = it.howReviewsCollected, providerName = null)
            }
            Event.HideBottomSheet -> state.update { it.copy(isTooltipVisible = false, providerName = null) }
        }
    }

    /** Shows every review in the app's language, or all back in their own once they are. */
    private fun translateAll() {
        val current = state.value
        // Translations stay attached to each review, so translating all again later needs no
        // request when none is missing.
        if (current.isTranslated) {
            state.update { s -> s.copy(isTranslated = false, isShowingOriginal = false, reviews = s.reviews.map { it.copy(showTranslation = false) }) }
            return
        }
        // Only untranslated reviews with an id are fetched: with three reviews, one already
        // translated and one without an id, one id is asked for.
        val missing = current.reviews.filter { it.translation == null }.mapNotNull { it.review.reviewId }
        if (missing.isEmpty()) {
            state.update { s -> s.copy(isTranslated = true, reviews = s.reviews.map { it.copy(showTranslation = it.translation != null) }) }
            return
        }
        // isTranslated turns true only once the translations arrive; on failure it stays false and
        // the error is posted.
        disposables.add(
            facade.translate(missing).subscribeOn(Schedulers.io()).subscribe({ translated ->
                state.update { s -> s.withTranslations(translated, showAll = true).copy(isTranslated = true) }
            }, { postError(it) }),
        )
    }

    /** Flips the review at [position] between its translation and its own language. */
    private fun translate(position: Int) {
        val review = state.value.reviews.getOrNull(position) ?: return
        // A loaded translation just flips, with no request.
        if (review.translation != null) {
            state.update { s ->
                s.copy(reviews = s.reviews.mapIndexed { i, r -> if (i == position) r.copy(showTranslation = !r.showTranslation) else r })
            }
            return
        }
        // A review without an id cannot be asked for, so the tap is ignored.
        val id = review.review.reviewId ?: return
        disposables.add(
            facade.translate(listOf(id)).subscribeOn(Schedulers.io()).subscribe({ translated ->
                state.update { s -> s.withTranslations(translated, showAll = false, position = position) }
            }, { postError(it) }),
        )
    }

    /**
     * Disposing first stops late results from updating the state of a cleared view model.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /** The screen's events beyond back. */
    sealed class Event : BaseEvent() {
        data object TranslateAll : Event()
        data class TranslateReview(val position: Int) : Event()
        data class ShowProvider(val name: String) : Event()
        data object ShowTooltip : Event()
        data object OpenHowReviewsCollected : Event()
        data object HideBottomSheet : Event()
    }

    /** One review with its translation, once loaded, and which of the two is shown. */
    data class ReviewState(
        val review: Ratings.Review,
        val translation: Ratings.Review? = null,
        val showTranslation: Boolean = false,
        val isExpanded: Boolean = false,
    ) {
        /** The version of the review on screen. */
        val shown: Ratings.Review get() = if (showTranslation && translation != null) translation else review
    }

    /** The AI summary: [text] is null while it loads or when there is none. */
    data class SummaryState(val isVisible: Boolean, val text: String?)

    /** Everything the screen shows, before it is turned into texts by [ReviewsScreenStateMapper]. */
    data class ScreenState(
        val loaded: Boolean = false,
        val stars: Float? = null,
        val ratingLabel: String? = null,
        val reviewCount: Int? = null,
        val metaRatings: List<Ratings.MetaRating> = emptyList(),
        val reviews: List<ReviewState> = emptyList(),
        val canTranslate: Boolean = false,
        val isTranslated: Boolean = false,
        val isShowingOriginal: Boolean = false,
        val howReviewsCollected: String? = null,
        val tooltip: String? = null,
        val isTooltipVisible: Boolean = false,
        val providerName: String? = null,
        val summary: SummaryState = SummaryState(false, null),
    ) {
        /** The reviews with [translated] attached, shown for all of them or only the one at [position]. */
        fun withTranslations(translated: List<Ratings.Review>, showAll: Boolean, position: Int = -1): ScreenState {
            // Translations are matched to reviews by id; with two for the same id, the last wins.
            val byId = translated.associateBy { it.reviewId }
            return copy(
                reviews = reviews.mapIndexed { i, r ->
                    val translation = r.translation ?: byId[r.review.reviewId]
                    // An existing translation wins over a new one. After a single fetch for
                    // position 2, review 2 shows its translation, a review already showing one
                    // keeps it, and the rest stay original.
                    r.copy(translation = translation, showTranslation = translation != null && (showAll || i == position || r.showTranslation))
                },
            )
        }
    }
}
