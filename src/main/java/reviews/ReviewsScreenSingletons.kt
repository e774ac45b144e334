/*
 * Holds shared composable lambdas for the reviews screen: a preview that renders ReviewsScreen
 * with fixed sample data, plus reusable spacer and divider pieces. Because they are object
 * properties, each lambda is built once and the same instance is reused wherever it is passed. All
 * spacers take their size from HtgTheme.spacing.medium, so changing that theme value changes every
 * gap built here.
 */
package reviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.ui.modifier.HtgBoxScope
import ui.theme.AppTheme as HtgTheme
import androidx.compose.material3.HorizontalDivider
import ui.theme.component.HtgSpacer

/** Composable lambdas for the reviews screen and its preview. */
internal object ReviewsScreenSingletons {
    /**
     * Sample state with one review, four meta ratings at 4.5, a review summary and
     * BottomSheetState.None. partnerName and source are null on the review. Every callback is a
     * no-op, including onReviewVisible, which ignores both of its arguments, so interacting with
     * the preview changes nothing.
     */
    val reviewsPreviewLambda: @Composable () -> Unit = {
        ReviewsScreen(
            screenState = ReviewsScreenState(
                screenTitle = "Reviews",
                stars = 4.5f,
                starsFormatted = "4.5",
                starsLabel = AnnotatedString("Very Good!"),
                metaRatings = listOf(
                    MetaRating("Location", 4.5f, "4.5"),
                    MetaRating("Cleanliness", 4.5f, "4.5"),
                    MetaRating("Service", 4.5f, "4.5"),
                    MetaRating("Value for money", 4.5f, "4.5")
                ),
                reviewCountLabel = "Based on 1234 reviews",
                translationDisclaimer = "by Google",
                translateButtonLabel = "Translate all",
                reviews = listOf(
                    ReviewItem(
                        id = "1",
                        authorName = "John Doe", title = "Great place", rating = 4.5f, ratingLabel = "4.5", ratingDetail = "Very Good!",
                        translateLabel = "Translate", canTranslate = true,
                        subtitle = "Couple",
                        body = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec euismod, nisl eget aliquam ultricies, nunc nisl aliquet nunc, quis aliquam nisl nisl eu nisl.",
                        partnerName = null,
                        annotatedFooter = AnnotatedString("Reviewed 1 week ago"),
                        source = null,
                    )
                ),
                howReviewsCollectedButtonLabel = "How reviews are collected",
                bottomSheetState = BottomSheetState.None,
                tooltip = "Tooltip",
                reviewSummary = ReviewSummary(
                    title = "Great place",
                    text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                    footnote = "Provided by Example Travel AI"
                )
            ),
            onBackClick = {},
            translateAllClick = {},
            translateReviewClick = {},
            onReviewVisible = { _, _ -> },
            showProvider = {},
            showTooltip = {},
            openHowReviewsCollected = {},
            hideBottomSheet = {},
        )
    }
    /**
     * Vertical gap with a height of the theme's medium spacing.
     */
    val reviewsSpacerLambda: @Composable () -> Unit = {
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
    /**
     * Horizontal gap with a width of the theme's medium spacing.
     */
    val reviewsSmallSpacerLambda: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.medium)
    }
    /**
     * Horizontal gap whose width also comes from the theme's medium spacing.
     */
    val reviewsLargeSpacerLambda: @Composable () -> Unit = {
        HtgSpacer(width = HtgTheme.spacing.medium)
    }
    /**
     * Plain horizontal divider, run with HtgBoxScope as its receiver.
     */
    val reviewsDividerLambda: @Composable HtgBoxScope.() -> Unit = {
        HorizontalDivider()
    }
}
