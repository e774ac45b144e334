/*
 * Draws a reviews screen in Jetpack Compose from one ReviewsScreenState and passes every user
 * action up through callbacks. ReviewsScreen builds a lazy list with three parts. A header item
 * holds the overall rating, meta-rating bars, review count, an optional summary and translate-all
 * controls. One ReviewCard follows for each review, then a footer with an optional button. Taps on
 * a partner link or the info button call showProvider or showTooltip. BottomSheet reads
 * screenState.bottomSheetState to show provider info or the tooltip, and dismissing it calls
 * hideBottomSheet. Review cards report their index in screenState.reviews to translateReviewClick
 * and onReviewVisible.
 */
package reviews

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringResources
import app.ui.modifier.BoxModifier
import app.ui.modifier.HtgSelectMenu
import tracking.SelectionItem
import ui.modifier.onVisibilityChanged
import ui.modifier.toModifier
import ui.theme.stringResource
import ui.theme.component.TopBarLayout
import ui.theme.component.TopBarNavigationIcon
import ui.theme.component.rememberNormalScrollBehaviour

/**
 * Padding is the standard gap between blocks; SmallGap, TinyGap and LargeGap give tighter or
 * looser spacing around it.
 */
private val Padding = 16.dp
private val SmallGap = 8.dp
private val TinyGap = 4.dp
private val LargeGap = 24.dp
/**
 * Grey used for secondary text: the review count, partner line, footer, source and translation
 * disclaimer.
 */
private val Faded = Color(0xFF6B6B6B)

@Composable
private fun BottomSheet(
    screenState: ReviewsScreenState,
    hideBottomSheet: () -> Unit,
) {
    // The sheet is shown for every state except None, and dismissing it calls hideBottomSheet
    // so the state can be reset to none.
    HtgSelectMenu(
        isOpen = screenState.bottomSheetState !is BottomSheetState.None,
        onDismissRequest = hideBottomSheet,
    ) {
        // The sheet content is a single item whose layout follows the current sheet state; any
        // state other than ProviderInfo or Tooltip renders nothing inside the menu.
        item {
            when (val sheetState = screenState.bottomSheetState) {
                is BottomSheetState.ProviderInfo -> {
                    Column(modifier = Modifier.padding(Padding)) {
                        Text(text = sheetState.header)
                        // The header text sits above the provider name, which is set in bold.
                        Text(text = sheetState.name, fontWeight = FontWeight.Bold)
                    }
                }

                is BottomSheetState.Tooltip -> {
                    Column(modifier = Modifier.padding(Padding)) {
                        // Tooltip text is parsed as HTML, so markup in it is rendered as plain
                        // text rather than shown as literal tags.
                        Text(Html.fromHtml(sheetState.text, Html.FROM_HTML_MODE_LEGACY).toString())
                    }
                }

                else -> Unit
            }
        }
    }
}

/**
 * A table showing the provided meta-ratings, one rating row per entry: label, bar, value label.
 */
@Composable
fun MetaRatingsTable(metaRatings: List<MetaRating>) {
    Column {
        // Each row gets SmallGap above it, so the first row is also offset from whatever comes
        // before the table.
        metaRatings.forEach { metaRating ->
            Spacer(Modifier.height(SmallGap))
            // A value of 4.2 fills 0.84 of the bar. A value of 6 is clamped to a full bar and -1
            // to an empty one.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label takes the leftover width, so the bar keeps its fixed 84dp and the
                // value label sits at the row's end.
                Text(text = metaRating.label, fontSize = 12.sp, modifier = Modifier.weight(1f))
                Spacer(Modifier.width(Padding))
                // Ratings are out of 5; the bar shows the share of the full score.
                LinearProgressIndicator(
                    progress = { (metaRating.value / 5f).coerceIn(0f, 1f) },
                    modifier = Modifier.width(84.dp).height(6.dp),
                )
                Spacer(Modifier.width(SmallGap))
                Text(text = metaRating.valueLabel)
            }
        }
    }
}

@Composable
private fun ReviewCard(
    review: ReviewItem,
    translateReviewClick: (position: Int) -> Unit,
    onReviewVisible: (Int, SelectionItem) -> Unit,
    showProvider: (default: CharSequence) -> Unit,
    position: Int,
) {
    // The test tag carries the list index, such as review_0 for the first card. Each visibility
    // change reports this card's position together with the SelectionItem the modifier supplies.
    Column(modifier = Modifier.testTag("review_$position").then(BoxModifier.onVisibilityChanged { onReviewVisible(position, it) }.toModifier())) {
        //Author name
        if (!review.authorName.isNullOrEmpty()) {
            // The isNullOrEmpty contract lets authorName be used as non-null here; an empty name
            // skips both the text and its gap.
            Text(text = review.authorName, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(SmallGap))
        }
        //Review title
        Text(text = review.title, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(SmallGap))
        //Review rating
        if (review.rating != null && review.ratingLabel != null) {
            // Both rating and ratingLabel must be non-null for this row to appear, yet only the
            // label and the optional detail are displayed, never the rating value itself.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = review.ratingLabel, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                if (!review.ratingDetail.isNullOrEmpty()) {
                    Spacer(Modifier.width(TinyGap))
                    Text(text = review.ratingDetail, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                }
            }
        }
        // This gap is added whether or not the rating row appeared, so a card without a rating
        // still has SmallGap plus Padding below its title.
        Spacer(Modifier.height(Padding))
        // translate button
        review.translateLabel?.let {
            // The button exists only when translateLabel is non-null, and canTranslate only
            // enables or disables it. A click passes the card's position rather than the review
            // object.
            TextButton(
                onClick = { translateReviewClick(position) },
                enabled = review.canTranslate,
            ) { Text(it) }
            Spacer(Modifier.height(Padding))
        }

        // subtitle
        if (!review.subtitle.isNullOrEmpty()) {
            Text(text = review.subtitle, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(SmallGap))
        }

        //Review as text
        Text(text = review.body)
        Spacer(Modifier.height(Padding))

        // partner
        if (!review.partnerName.isNullOrEmpty()) {
            // Both strings are resolved only when the review has a partner, so reviews without one
            // never load them.
            val template = stringResource(StringResources.app_reviews_review_provided_by)
            val linkText = stringResource(StringResources.app_reviews_review_our_partner)
            // indexOf gives -1 when the placeholder is absent. Take a template like "Provided by
            // [PARTNER]." with start at 12. It becomes "Provided by ", then the link, then "."
            // after skipping the 9 placeholder characters.
            val start = template.indexOf("[PARTNER]")
            val text = buildAnnotatedString {
                // Without a placeholder the whole template is kept, followed by a space. The link
                // is then appended at the end and nothing follows it.
                append(if (start >= 0) template.substring(0, start) else "$template ")
                // The click hands the review's partnerName to showProvider, not the link text
                // shown to the user.
                withLink(LinkAnnotation.Clickable("partner") { showProvider.invoke(review.partnerName) }) {
                    append(linkText)
                }
                if (start >= 0) append(template.substring(start + "[PARTNER]".length))
            }
            // The placeholder is replaced by a link that opens the provider info
            Text(text = text, fontSize = 12.sp, color = Faded)
            Spacer(Modifier.height(Padding))
        }

        // annotated footer
        review.annotatedFooter?.takeIf { it.isNotBlank() }?.let {
            // Blank footers, including whitespace-only ones, are skipped along with their gap.
            Text(text = it, fontSize = 12.sp, color = Faded)
            Spacer(Modifier.height(SmallGap))
        }
        // source
        if (!review.source.isNullOrBlank()) {
            // The source is the card's last element and has no spacer after it; spacing between
            // cards comes from the list item wrapper.
            Text(text = review.source, fontSize = 12.sp, color = Faded)
        }
    }
}

@Composable
private fun ReviewCountLabel(
    screenState: ReviewsScreenState,
    showTooltip: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The count label is always shown, even when no tooltip exists.
        Text(text = screenState.reviewCountLabel, fontSize = 12.sp, color = Faded)
        // The info button is added only when a tooltip exists, so without one the label stands
        // alone.
        if (screenState.tooltip != null) {
            TextButton(onClick = { showTooltip() }) { Text("\u24D8") }
        }
    }
}

@Composable
private fun ReviewSummaryCard(
    reviewSummary: ReviewSummary,
) {
    // The background is applied before padding, so the grey rounded fill covers the padded area
    // and the content sits inset within it.
    Column(
        modifier = Modifier
            .background(Color(0xFFF2F4F7), RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .padding(Padding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = reviewSummary.title, fontWeight = FontWeight.Bold, fontSize = 18.sp)
        Spacer(Modifier.height(Padding))
        // While the text is null a 100dp loading box takes its place; exactly one of the indicator
        // or the text is shown.
        if (reviewSummary.text == null) {
            Box(modifier = Modifier.size(100.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
        reviewSummary.text?.let {
            Text(text = it, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(Padding))
        // The footnote is always shown, prefixed with a check mark, whether or not the summary
        // text has loaded.
        Text(text = "\u2713 " + reviewSummary.footnote, fontSize = 12.sp)
    }
}

@Composable
fun ReviewsScreen(
    screenState: ReviewsScreenState,
    onBackClick: () -> Unit,
    translateAllClick: () -> Unit,
    translateReviewClick: (position: Int) -> Unit,
    onReviewVisible: (Int, SelectionItem) -> Unit,
    // This is used for provider info.
    showProvider: (default: CharSequence) -> Unit,
    showTooltip: () -> Unit,
    openHowReviewsCollected: () -> Unit,
    hideBottomSheet: () -> Unit,
) {
    // Remembered so the scroll position survives recomposition; it is used only by the LazyColumn
    // below.
    val listState = rememberLazyListState()
    // The sheet is composed outside TopBarLayout, so it does not depend on the scrolling content.
    BottomSheet(screenState, hideBottomSheet)

    TopBarLayout(
        elevation = 0.dp,
        title = screenState.screenTitle,
        scrollBehaviour = rememberNormalScrollBehaviour(),
        navigationIcon = TopBarNavigationIcon.back(onBackClick),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Padding),
            state = listState,
        ) {
            // Everything above the first review lives in one lazy item and scrolls away as a unit.
            item {
                Spacer(Modifier.height(Padding))
                TotalOfferRating(state = screenState)
                MetaRatingsTable(screenState.metaRatings)
                Spacer(Modifier.height(Padding))
                ReviewCountLabel(screenState, showTooltip)
                Spacer(Modifier.height(Padding))
                if (screenState.reviewSummary != null) {
                    ReviewSummaryCard(screenState.reviewSummary)
                    Spacer(Modifier.height(LargeGap))
                }
                // The translate-all button and the disclaimer appear together, and only when
                // translateButtonLabel is non-null.
                screenState.translateButtonLabel?.let {
                    OutlinedButton(onClick = translateAllClick, modifier = Modifier.fillMaxWidth()) {
                        Text(it)
                    }
                    Spacer(Modifier.height(Padding))
                    Text(
                        text = screenState.translationDisclaimer,
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 12.sp,
                        color = Faded,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(Padding))
                }
                HorizontalDivider()
                Spacer(Modifier.height(LargeGap))
            }
            // Dividers go only between cards: position 0 gets none, so three reviews produce two
            // dividers. The position passed on is the index in screenState.reviews.
            itemsIndexed(screenState.reviews) { position, review ->
                if (position > 0) {
                    Spacer(Modifier.height(LargeGap))
                    HorizontalDivider()
                    Spacer(Modifier.height(LargeGap))
                }
                ReviewCard(review, translateReviewClick, onReviewVisible, showProvider, position)
            }

            // The footer always adds LargeGap after the last review. The divider and button appear
            // only when a label exists.
            item {
                Spacer(Modifier.height(LargeGap))
                if (screenState.howReviewsCollectedButtonLabel != null) {
                    HorizontalDivider()
                    Spacer(Modifier.height(LargeGap))
                    TextButton(onClick = { openHowReviewsCollected() }, modifier = Modifier.fillMaxWidth()) {
                        Text(screenState.howReviewsCollectedButtonLabel)
                    }
                    Spacer(Modifier.height(Padding))
                }
            }
        }
    }
}

@Composable
private fun TotalOfferRating(state: ReviewsScreenState) {
    // Nothing is drawn unless stars is non-null and starsFormatted is non-empty; that includes the
    // 32dp gap below. The numeric stars value is never displayed, only its formatted text.
    if (state.stars != null && !state.starsFormatted.isNullOrEmpty()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = "\u2605", fontSize = 22.sp)
            Spacer(Modifier.width(TinyGap))
            Text(text = state.starsFormatted, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // An empty starsLabel is treated like a missing one, so no trailing gap is left beside
            // the score.
            state.starsLabel?.takeIf { it.isNotEmpty() }?.let {
                Spacer(Modifier.width(TinyGap))
                Text(text = it)
            }
        }
        Spacer(Modifier.height(32.dp))
    }
}
