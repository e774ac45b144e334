package reviews

import theme.shared.annotatedstring.AnnotatedText

/**
 * Snapshot of the reviews screen. The nullable fields are independent of each other, so each one
 * needs its own null check.
 */
data class ReviewsScreenState(
    val screenTitle: String,
    val stars: Float?,
    val starsFormatted: String?,
    val starsLabel: AnnotatedText?,
    val metaRatings: List<MetaRating>,
    val reviewCountLabel: String,

    val translationDisclaimer: String,
    val translateButtonLabel: String?,

    val reviews: List<Review>,
    val howReviewsCollectedButtonLabel: String?,

    val bottomSheetState: BottomSheetState,
    val tooltip: String?,

    val reviewSummary: ReviewSummary?,
)
