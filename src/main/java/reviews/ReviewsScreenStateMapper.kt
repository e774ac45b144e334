package reviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.errors.logging.logException
import app.resources.StringResources
import colors.IconColors
import com.teldevo.reviews.ReviewsErrorCategory
import icons.IconTint
import model.CombinedLocaleFactory
import model.OfferFeedItemDto
import model.Review
import model.TranslationStatus
import strings.ResourceStrings
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.appendIconDefaultColor
import travelericons.FamilyTravelerIcons
import travelericons.CoupleTravelerIcons
import travelericons.SingleTravelerIcons
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource

internal class ReviewsScreenStateMapper(private val reviewUtils: ReviewUtils) {

    /**
     * Tooltip wins over provider info; it needs both the visible flag and a text.
     */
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
     * Each entry keeps its raw value and adds a formatted display value.
     */
    private fun toRatingEntries(list: List<OfferFeedItemDto>): List<MetaRating> =
        list.map {
            MetaRating(
                label = it.label,
                value = it.value,
                displayValue = reviewUtils.formatRating(it.value)
            )
        }

    @Composable
    private fun createReviewDateLabel(review: Review): String? {
        // A blank date yields no label instead of a template with an empty date.
        return if (review.date.isNotBlank()) {
            // The resource text carries a [DATE] placeholder that is swapped for the review's
            // date.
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
        // Shown when flagged visible or when text exists, so the text may still be null.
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
    private fun createStarsLabel(state: EnvironmentChangeSaver.ScreenState): AnnotatedText? {
        val builder = AnnotatedText.Builder()
        // The rating label goes first, prefixed "· " and styled as body text.
        if (!state.ratingLabel.isNullOrEmpty()) {
            builder.append("\u00b7 ")
            val style = HtgTheme.fontVariations.body.regular.toSpanStyle()
            val index = builder.pushStyle(style)
            // Popping in finally keeps the style stack balanced if append throws.
            try {
                builder.append(state.ratingLabel)
            } finally {
                builder.pop(index)
            }
        }

        state.reviewCount?.let {
            // The space separates the count from the rating label only when that label was
            // written.
            if (!state.ratingLabel.isNullOrEmpty()) {
                builder.append(" ")
            }
            val ratingCount = "\u00b7 " +
                    ResourceStrings.plural(
                        stringResource(StringResources.app_reviews_review_rating_count),
                        it
                    )
            val style = HtgTheme.fontVariations.caption.regular.toSpanStyle()
            val index = builder.pushStyle(style)
            try {
                builder.append(ratingCount)
            } finally {
                builder.pop(index)
            }
        }
        // Returns null when neither label nor count was appended.
        return builder.toAnnotatedText().takeIf { it.isNotEmpty() }
    }

    @Composable
    private fun createTranslateActionLabel(review: Review, canTranslate: Boolean) = if (review.id == null || !canTranslate) {
        null
    } else {
        stringResource(
            if (review.translationStatus == TranslationStatus.TRANSLATED) {
                StringResources.app_reviews_show_original_language
            } else {
                StringResources.app_reviews_translate
            }
        )
    }

    @Composable
    private fun createTranslateAllLabel(state: EnvironmentChangeSaver.ScreenState) =
        if (state.reviews.any { it.review.id != null } && state.canTranslate) {
            if (state.isTranslated || state.isShowingOriginal) {
                stringResource(StringResources.app_reviews_show_original_language)
            } else {
                stringResource(StringResources.app_reviews_translate_reviews)
            }
        } else {
            null
        }

    /**
     * Must list exactly the types handled by createTravelerTypeIcon and createTravelerTypeLabel,
     * which throw for any other type.
     */
    private fun isKnownTravelerType(travelerType: CombinedLocaleFactory) =
        travelerType == CombinedLocaleFactory.single ||
                travelerType == CombinedLocaleFactory.couple ||
                travelerType == CombinedLocaleFactory.family ||
                travelerType == CombinedLocaleFactory.group
    @Composable
    private fun toScreenReview(
        reviewState: EnvironmentChangeSaver.ReviewState,
        canTranslate: Boolean
    ): ReviewItem {
        val review = reviewState.review
        return ReviewItem(
            id = review.id,
            author = review.nickname
                ?: stringResource(StringResources.app_reviews_nickname_anonymous),
            authorVerified = if (review.isVerified)
                stringResource(StringResources.app_reviews_verified_guest)
            else null,
            translateActionLabel = createTranslateActionLabel(review, canTranslate),
            expanded = reviewState.isExpanded,
            score = review.score?.value,
            scoreDisplayValue = reviewUtils.formatRating(review.score?.value ?: 0f),
            scoreLabel = review.score?.label?.takeIf { it.isNotEmpty() }?.toString(),
            translationLanguage = review.translation?.language?.value ?: "",
            reviewTitle = review.title,
            reviewComment = review.comment,
            reviewAbout = createAboutTravelerLabel(review),
            reviewDate = createReviewDateLabel(review),
            sourceLanguage = review.sourceLanguage
        )
    }

    /**
     * Create the 'about' label of a review
     *
     * This is based on the traveler type and the [Review.travelerDescription] values
     */
    @Composable
    fun createAboutTravelerLabel(review: Review): AnnotatedText? {
        val builder = AnnotatedText.Builder()
        val travelerType = review.travelerType
        // Unknown types are logged, not thrown, so one bad review doesn't break the screen; the
        // description may still show.
        if (travelerType != null && !isKnownTravelerType(travelerType)) {
            // An unknown traveler type is reported and left out of the label
            IllegalArgumentException("Unrecognised traveller type: ${travelerType.value}")
                .logException(ReviewsErrorCategory.TRAVELER_TYPE)
        } else if (travelerType != null) {
            // Gives, for example, "[icon] Couple".
            builder.appendIconDefaultColor(createTravelerTypeIcon(travelerType), HtgTheme.colors.iconDefault)
            builder.append(" ")
            builder.append(createTravelerTypeLabel(travelerType))
        }
        if (!review.travelerDescription.isNullOrBlank()) {
            // The separator appears only when a known type was written before the description.
            if (travelerType != null && isKnownTravelerType(travelerType)) {
                builder.append(" \u30fb ")
            }
            builder.append(review.travelerDescription)
        }
        // A blank result becomes null so no empty row is shown.
        return builder.toAnnotatedText().takeIf { it.isNotBlank() }
    }

    @Composable
    fun createTravelerTypeIcon(travelerType: CombinedLocaleFactory) = when (travelerType) {
        CombinedLocaleFactory.single -> SingleTravelerIcons.create(IconColors.tint(IconTint.Default))
        CombinedLocaleFactory.couple -> CoupleTravelerIcons.create(IconColors.tint(IconTint.Default))
        CombinedLocaleFactory.family -> FamilyTravelerIcons.create(IconColors.tint(IconTint.Default))
        // Group travelers share the family icon.
        CombinedLocaleFactory.group -> FamilyTravelerIcons.create(IconColors.tint(IconTint.Default))
        else -> throw IllegalArgumentException("Unrecognised traveler type: ${travelerType.value}")
    }

    @Composable
    fun createTravelerTypeLabel(travelerType: CombinedLocaleFactory) = when (travelerType) {
        CombinedLocaleFactory.single -> stringResource(StringResources.app_reviews_traveller_type_single_traveller)
        CombinedLocaleFactory.couple -> stringResource(StringResources.app_reviews_traveller_type_couple)
        CombinedLocaleFactory.family -> stringResource(StringResources.app_reviews_traveller_type_family)
        CombinedLocaleFactory.group -> stringResource(StringResources.app_reviews_traveller_type_group)
        else -> throw IllegalArgumentException("Unrecognised traveler type: ${travelerType.value}")
    }

    @Composable
    fun map(state: EnvironmentChangeSaver.ScreenState) = ReviewsScreenState(
        title = stringResource(StringResources.app_reviews_title),
        stars = state.stars,
        starsDisplayValue = reviewUtils.formatRating(state.stars ?: 0f),
        starsBarLabel = createStarsLabel(state),
        metaRatings = toRatingEntries(state.metaRatings),
        reviewCount = ResourceStrings.plural(
            stringResource(StringResources.app_reviews_written_review_count),
            state.reviews.size
        ),
        reviewTranslationCaption = "translated by Google",
        translateActionLabel = createTranslateAllLabel(state),
        reviews = state.reviews.map { toScreenReview(it, state.canTranslate) },
        collectionInfo = if (state.howReviewsCollected != null) {
            // Only the presence of howReviewsCollected matters; its value is not shown.
            stringResource(StringResources.app_reviews_how_reviews_collected)
        } else {
            null
        },
        bottomSheetState = createBottomSheetState(state),
        summaryProviderIcon = state.tooltip,
        summaryInfo = createReviewSummaryItem(state.summary)
    )
}
