package reviews

import androidx.compose.ui.text.AnnotatedString

/**
 * Snapshot of the reviews screen. The nullable fields are independent of each other, so each one
 * needs its own null check.
 */
data class ReviewsScreenState(
    val screenTitle: String,
    val stars: Float?,
    val starsFormatted: String?,
    val starsLabel: AnnotatedString?,
    val metaRatings: List<MetaRating>,
    val reviewCountLabel: String,

    val translationDisclaimer: String,
    val translateButtonLabel: String?,

    val reviews: List<ReviewItem>,
    val howReviewsCollectedButtonLabel: String?,

    val bottomSheetState: BottomSheetState,
    val tooltip: String?,

    val reviewSummary: ReviewSummary?,
)

/** One review card: who wrote it, its score, its text (original or translated) and its source. */
data class ReviewItem(
    val id: String?,
    val authorName: String?,
    val avatarUrl: String = "",
    val title: String,
    val rating: Float?,
    val ratingLabel: String?,
    val ratingDetail: String?,
    /** The label of the translate / show-original button; null hides the button. */
    val translateLabel: String?,
    val canTranslate: Boolean,
    val subtitle: String?,
    val body: String,
    val partnerName: String?,
    val annotatedFooter: AnnotatedString?,
    val source: String?,
)

/** The AI summary of the reviews: [text] is null while it loads. */
data class ReviewSummary(
    val title: String,
    val text: String?,
    val footnote: String,
)
