/*
 * Builds display texts and UI models from the reviews view model's screen state: the header rating
 * line, meta ratings, per-review items, translate labels, the bottom-sheet choice and the summary
 * card. map is the entry point and calls the private helpers. Helpers that read string resources
 * are @Composable because stringResource and LocalContext need a composition, so map must be
 * called from a composable. Placeholders such as [COUNT] and [DATE] are filled with plain string
 * replace. Traveler types are checked against KNOWN_TRAVELER_TYPES before the label lookup in
 * createTravelerTypeLabel, which throws on unknown types.
 */
package reviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.errors.logging.logException
import app.resources.StringResources
import com.teldevo.logging.AppErrorCategory
import com.teldevo.reviews.model.Ratings
import resources.ResourceStrings
import ui.theme.stringResource

/** Turns the reviews view model's [EnvironmentChangeSaver.ScreenState] into the texts of [ReviewsScreenState]. */
internal class ReviewsScreenStateMapper(private val reviewUtils: ReviewUtils) {

    @Composable
    private fun createBottomSheetState(state: EnvironmentChangeSaver.ScreenState) = when {
        state.isTooltipVisible && state.tooltip != null -> BottomSheetState.Tooltip(state.tooltip)
        state.providerName != null -> BottomSheetState.ProviderInfo(
            stringResource(StringResources.app_reviews_provider_info_title),
            state.providerName
        )
        else -> BottomSheetState.None
    }

    /**
     * Keeps the raw value for display and adds a formatted valueLabel from reviewUtils. The input
     * order is preserved, and an empty list maps to an empty list.
     */
    private fun toRatingEntries(list: List<Ratings.MetaRating>): List<MetaRating> =
        list.map {
            MetaRating(
                label = it.label,
                value = it.value,
                valueLabel = reviewUtils.formatRating(it.value)
            )
        }

    @Composable
    private fun createReviewDateLabel(review: Ratings.Review): String? {
        return if (!review.date.isNullOrBlank()) {
            stringResource(StringResources.app_reviews_reviewed_on_date).replace(
                "[DATE]",
                review.date
            )
        } else {
            null
        }
    }

    @Composable
    private fun createReviewSummaryItem(summary: EnvironmentChangeSaver.SummaryState): ReviewSummary? {
        // The card is built when it is flagged visible or when text exists, so a visible summary
        // can carry null text. The footnote is resolved through the current Context to get the
        // brand name in.
        return if (summary.isVisible || summary.text != null) {
            ReviewSummary(
                title = stringResource(StringResources.app_reviews_summary_title),
                text = summary.text,
                footnote = ResourceStrings.getStringWithBrandName(LocalContext.current, StringResources.app_reviews_summary_powered)
            )
        } else {
            null
        }
    }

    @Composable
    private fun createStarsLabel(state: EnvironmentChangeSaver.ScreenState): AnnotatedString? {
        // Null when reviewCount is null. The count text gets its own "· " prefix.
        val countText = state.reviewCount?.let {
            "\u00b7 " + stringResource(StringResources.app_reviews_review_rating_count).replace("[COUNT]", it.toString())
        }
        val text = buildAnnotatedString {
            // The rating label goes first, prefixed "· ".
            if (!state.ratingLabel.isNullOrEmpty()) {
                append("\u00b7 ")
                append(state.ratingLabel)
            }
            countText?.let {
                // The space is added only when both parts exist. For example, label "Excellent"
                // and count 12 give "· Excellent " followed by the count text at 12sp.
                if (!state.ratingLabel.isNullOrEmpty()) append(" ")
                withStyle(SpanStyle(fontSize = 12.sp)) { append(it) }
            }
        }
        // When neither the label nor the count exists, the result is null rather than an empty
        // string.
        return text.takeIf { it.isNotEmpty() }
    }

    @Composable
    private fun createTranslateActionLabel(reviewState: EnvironmentChangeSaver.ReviewState, canTranslate: Boolean) =
        if (reviewState.review.reviewId == null || !canTranslate) {
            null
        } else {
            stringResource(
                if (reviewState.showTranslation) {
                    StringResources.app_reviews_show_original_language
                } else {
                    StringResources.app_reviews_translate
                }
            )
        }

    @Composable
    private fun createTranslateAllLabel(state: EnvironmentChangeSaver.ScreenState) =
        if (state.reviews.any { it.review.reviewId != null } && state.canTranslate) {
            if (state.isTranslated && !state.isShowingOriginal) {
                stringResource(StringResources.app_reviews_show_original_language)
            } else {
                stringResource(StringResources.app_reviews_translate_reviews)
            }
        } else {
            null
        }

    /**
     * Must list exactly the types handled by createTravelerTypeLabel, which throws for any other
     * type.
     */
    private fun isKnownTravelerType(travelerType: String) = travelerType in KNOWN_TRAVELER_TYPES

    @Composable
    private fun toScreenReview(
        reviewState: EnvironmentChangeSaver.ReviewState,
        canTranslate: Boolean
    ): ReviewItem {
        // Display fields come from shown, while the translate label checks the id of
        // reviewState.review.
        val review = reviewState.shown
        return ReviewItem(
            id = review.reviewId,
            authorName = null,
            title = review.title.orEmpty(),
            rating = review.rating?.value,
            ratingLabel = review.rating?.let { reviewUtils.formatRating(it.value) },
            ratingDetail = review.rating?.label?.takeIf { it.isNotEmpty() },
            translateLabel = createTranslateActionLabel(reviewState, canTranslate),
            canTranslate = canTranslate,
            subtitle = createAboutTravelerLabel(review),
            body = review.text.orEmpty(),
            partnerName = review.partnerLogo?.let { stringResource(StringResources.app_reviews_review_our_partner) },
            annotatedFooter = createReviewDateLabel(review)?.let { AnnotatedString(it) },
            source = null,
        )
    }

    /**
     * Create the 'about' label of a review: its traveler type, e.g. "Couple".
     */
    @Composable
    fun createAboutTravelerLabel(review: Ratings.Review): String? {
        // A review with no traveler type has no subtitle.
        val travelerType = review.travellerType ?: return null
        // Unknown types are logged, not thrown, so one bad review doesn't break the screen.
        if (!isKnownTravelerType(travelerType)) {
            IllegalArgumentException("Unrecognised traveller type: $travelerType")
                .logException(AppErrorCategory.details)
            return null
        }
        // Reached only for types in KNOWN_TRAVELER_TYPES, so the throwing else branch is not hit
        // from this path.
        return createTravelerTypeLabel(travelerType)
    }

    @Composable
    fun createTravelerTypeLabel(travelerType: String) = when (travelerType) {
        "single" -> stringResource(StringResources.app_reviews_traveller_type_single_traveller)
        "couple" -> stringResource(StringResources.app_reviews_traveller_type_couple)
        "family" -> stringResource(StringResources.app_reviews_traveller_type_family)
        "group" -> stringResource(StringResources.app_reviews_traveller_type_group)
        else -> throw IllegalArgumentException("Unrecognised traveler type: $travelerType")
    }

    @Composable
    fun map(state: EnvironmentChangeSaver.ScreenState) = ReviewsScreenState(
        screenTitle = stringResource(StringResources.app_reviews_title),
        stars = state.stars,
        starsFormatted = state.stars?.let { reviewUtils.formatRating(it) },
        starsLabel = createStarsLabel(state),
        metaRatings = toRatingEntries(state.metaRatings),
        reviewCountLabel = stringResource(StringResources.app_reviews_written_review_count)
            .replace("[COUNT]", state.reviews.size.toString()),
        translationDisclaimer = "translated by Google",
        translateButtonLabel = createTranslateAllLabel(state),
        reviews = state.reviews.map { toScreenReview(it, state.canTranslate) },
        howReviewsCollectedButtonLabel = if (state.howReviewsCollected != null) {
            // Only the presence of howReviewsCollected matters; its value is shown in the sheet.
            stringResource(StringResources.app_reviews_how_reviews_collected)
        } else {
            null
        },
        bottomSheetState = createBottomSheetState(state),
        tooltip = state.tooltip,
        reviewSummary = createReviewSummaryItem(state.summary)
    )

    private companion object {
        // Must match the branches of createTravelerTypeLabel exactly; a type added here but not
        // there would throw during composition.
        val KNOWN_TRAVELER_TYPES = setOf("single", "couple", "family", "group")
    }
}
