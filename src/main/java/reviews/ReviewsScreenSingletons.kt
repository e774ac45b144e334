package reviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.ui.modifier.HtgBoxScope
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgProgressIndicator
import ui.theme.component.HtgSpacer

/** Composable lambdas for the reviews screen and its preview. */
internal object ReviewsScreenSingletons {
    /**
     * Fixed sample state with no-op callbacks, so the preview renders without any screen logic;
     * the one review has an empty translatedText and isTranslated false.
     */
    val reviewsPreviewLambda: @Composable () -> Unit = {
        ReviewsScreen(
            state = ReviewsScreenState(
                titleText = "Reviews",
                rating = 4.5f,
                ratingText = "4.5",
                externalRatingDescription = AnnotatedString("Very Good!"),
                externalRatingMetas = listOf(
                    MetaRating("Location", 4.5f, "4.5"),
                    MetaRating("Cleanliness", 4.5f, "4.5"),
                    MetaRating("Service", 4.5f, "4.5"),
                    MetaRating("Value for money", 4.5f, "4.5")
                ),
                numberOfReviewsText = "Based on 1234 reviews",
                externalReviewSource = "by Google",
                translateAllButton = "Translate all",
                reviews = listOf(
                    ReviewItem(
                        itemId = "1",
                        authorName = "John Doe", numberOfReviews = "Verified guest", translateButtonText = "Translate", isTranslated = false, rating = 4.5f, ratingText = "4.5", ratingDescription = "Very Good!",
                        translatedText = "",
                        headline = "Great place",
                        text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec euismod, nisl eget aliquam ultricies, nunc nisl aliquet nunc, quis aliquam nisl nisl eu nisl. Sed euismod, nisl eget aliquam ultricies, nunc nisl aliquet nunc, quis aliquam nisl nisl eu nisl.",
                        demographicInformation = AnnotatedString("Couple, 25-34 years old"),
                        date = "Reviewed 1 week ago",
                        reviewLabel = null
                    )
                ),
                numberOfExtraReviewsButtonText = "How reviews are collected",
                bottomSheet = BottomSheetState.None,
                tooltipText = "Tooltip",
                aiGeneratedReviewSummary = ReviewSummary(
                    title = "Great place",
                    description = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec euismod, nisl eget aliquam ultricies, nunc nisl aliquet nunc, quis aliquam nisl nisl eu nisl. Sed euismod, nisl eget aliquam ultricies, nunc nisl aliquet nunc, quis aliquam nisl nisl eu nisl.",
                    providedByLabel = "Provided by Example Travel AI"
                )
            ),
            translate = {},
            onReviewRated = {},
            onNextPage = {},
            onDismissSheets = {},
            onReviewSummaryRatingChange = { _, _ -> },
            onPerformSheetAction = {},
            onPrimarySheetCtaClicked = {},
            onSecondarySheetCtaClicked = {},
        )
    }
    /**
     * Shared instances, so callers pass the same lambda each time instead of building a new one;
     * this one adds a medium vertical gap.
     */
    val reviewsSpacerLambda: @Composable () -> Unit = {
        HtgSpacer(vertical = HtgTheme.spacing.medium)
    }
    /**
     * Horizontal gap of medium spacing.
     */
    val reviewsSmallSpacerLambda: @Composable () -> Unit = {
        HtgSpacer(horizontal = HtgTheme.spacing.medium)
    }
    /**
     * Same medium horizontal gap as the small spacer.
     */
    val reviewsLargeSpacerLambda: @Composable () -> Unit = {
        HtgSpacer(horizontal = HtgTheme.spacing.medium)
    }
    val reviewsDividerLambda: @Composable HtgBoxScope.() -> Unit = {
        HtgProgressIndicator()
    }
}
