package reviews

import android.text.Html
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.StringResources
import app.ui.modifier.HtgBox as AppBox
import app.ui.modifier.HtgColumn as AppColumn
import app.ui.modifier.AppLazyColumn
import app.ui.modifier.AppModifier
import app.ui.modifier.AppRow
import app.ui.modifier.AppSelectMenu
import app.ui.modifier.BoxModifier
import app.ui.modifier.itemsIndexed
import ui.theme.AppTheme
import app.ui.theme.stringResource
import icons.badges.check
import icons.common.info
import icons.common.user
import icons.general
import icons.rating
import icons.set.DefaultIcons
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.appendIconButton
import theme.shared.annotatedstring.appendLink
import theme.shared.annotatedstring.replace
import ui.theme.component.AppAnnotatedText
import ui.theme.component.AppButton
import ui.theme.component.Divider as AppDivider
import ui.theme.component.AppIcon
import ui.theme.component.AppImage
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.HtgText as AppText
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonStyles
import ui.theme.component.ButtonVariation
import ui.theme.component.CellData
import ui.theme.component.ForecastRow
import ui.theme.component.ForecastRows
import ui.theme.component.IconColor
import ui.theme.component.IconSize
import ui.theme.component.ImageModifier
import ui.theme.component.ImageProvider
import ui.theme.component.LoadingIndicator
import ui.theme.component.RatingBar
import ui.theme.component.RatingStar
import ui.theme.component.RatingStars
import ui.theme.component.SpannedText
import ui.theme.component.StarSize
import ui.theme.component.TextModifier
import ui.theme.component.TopBarLayout
import ui.theme.component.rememberTopBarScrollBehavior
import ui.theme.component.rememberTopBarScrollState
import ui.theme.component.topBarElevation
import ui.theme.foundation.getFaded
import ui.theme.foundation.getPrimary
import ui.theme.foundation.getStrong
import ui.theme.foundation.roundedShape
import tracking.SelectionItem
import visibility.onVisibilityChanged

@Composable
private fun BottomSheet(
    screenState: ReviewsScreenState,
    hideBottomSheet: () -> Unit,
) {
    // The sheet is shown for every state except NoneState, and dismissing it calls hideBottomSheet
    // so the state can be reset to none.
    AppSelectMenu(
        visible = screenState.bottomSheetState !is BottomSheetState.NoneState,
        onDismiss = hideBottomSheet
    ) {
        item {
            // The state is read inside the item, so switching between sheet states changes only
            // the content, while the menu stays visible.
            when (val sheetState = screenState.bottomSheetState) {
                is BottomSheetState.ProviderInfoState -> {
                    AppColumn(modifier = AppModifier.padding(AppTheme.spacing.medium)) {
                        AppText(
                            text = sheetState.header,
                            style = AppTheme.fonts.body,
                        )
                        AppText(
                            text = sheetState.name,
                            style = getStrong(AppTheme.fonts.body),
                        )
                    }
                }

                is BottomSheetState.TooltipState -> {
                    AppColumn(modifier = AppModifier.padding(AppTheme.spacing.medium)) {
                        // Tooltip text is parsed as HTML, so markup in it is rendered as spans
                        // rather than shown as literal tags; legacy mode puts block elements apart
                        // with blank lines.
                        SpannedText(
                            Html.fromHtml(sheetState.text, Html.FROM_HTML_MODE_LEGACY),
                            style = AppTheme.fonts.body,
                        )
                    }
                }

                else -> Unit
            }
        }
    }
}

/**
 * A table showing the provided meta-ratings, one rating row per entry.
 */
@Composable
fun MetaRatingsTable(metaRatings: List<MetaRating>) {
    // Every meta-rating produces two rows, a spacer row and then its data row; 3 ratings give 6
    // rows, with a gap above the first rating too. Both rows have five cells, matching the 5
    // passed here.
    ForecastRows(
        metaRatings.flatMap { metaRating ->
            listOf(createStars(5), createTableRow(metaRating))
        },
        5,
        0,
    )
}

/**
 * Builds a row of count cells that hold only a small vertical spacer, used as a gap between table
 * rows.
 */
private fun createStars(count: Int): ForecastRow {
    val columns = (1..count).map { CellData(content = { AppSpacer(height = AppTheme.spacing.small) }) }
    return ForecastRow(columns)
}

/**
 * Five cells in a fixed order (label, gap, bar, gap, value label); the order must stay in step
 * with the five spacer cells so columns line up.
 */
private fun createTableRow(metaRating: MetaRating) = ForecastRow(
    listOf(
        CellData(
            content = {
                AppText(
                    text = metaRating.label,
                    style = AppTheme.fonts.caption,
                )
            },
        ),
        CellData(content = { AppSpacer(width = AppTheme.spacing.medium) }),
        CellData(
            content = {
                RatingBar(metaRating.value)
            },
        ),
        CellData(content = { AppSpacer(width = AppTheme.spacing.small) }),
        CellData(
            content = {
                AppText(
                    text = metaRating.valueLabel,
                    style = AppTheme.fonts.body,
                )
            },
        ),
    ),
)

@Composable
private fun ReviewCard(
    review: ReviewItem,
    translateReviewClick: (position: Int) -> Unit,
    onReviewVisible: (Int, SelectionItem) -> Unit,
    showProvider: (default: CharSequence) -> Unit,
    position: Int,
) {
    AppColumn(
        modifier = AppModifier.onVisibilityChanged {
            // position is the index in screenState.reviews, so visibility events can be matched to
            // a review.
            onReviewVisible(position, it)
        },
    ) {
        //Author name
        AppRow(verticalAlignment = Alignment.CenterVertically) {
            // The whole author row, avatar included, is skipped when there is no author name.
            if (!review.authorName.isNullOrEmpty()) {
                AppIcon(AppTheme.icons.general.user, IconColor.Primary, IconSize.Regular)
                AppSpacer(width = AppTheme.spacing.small)
                AppText(
                    text = review.authorName,
                    modifier = TextModifier.weight(1f),
                    style = getPrimary(AppTheme.fonts.caption),
                )
                // Shown here only with an author; the title row shows it in the other case, so the
                // avatar appears at most once.
                if (review.avatarUrl.isNotEmpty()) {
                    // Height is fixed to the avatar size and width is left unspecified.
                    AppImage(
                        provider = ImageProvider.Async.rememberFromUrl(review.avatarUrl),
                        modifier = ImageModifier.size(Dp.Unspecified, AppTheme.spacing.avatar),
                        contentDescription = null,
                    )
                }
            }
        }
        AppSpacer(height = AppTheme.spacing.small)
        //Review title
        AppRow(verticalAlignment = Alignment.CenterVertically) {
            AppText(
                text = review.title,
                modifier = TextModifier.weight(1f),
                style = getStrong(AppTheme.fonts.body),
            )
            // Without an author row the avatar is shown next to the title
            if (review.authorName.isNullOrEmpty() && review.avatarUrl.isNotEmpty()) {
                AppSpacer(width = AppTheme.spacing.medium)
                AppImage(
                    provider = ImageProvider.Async.rememberFromUrl(review.avatarUrl),
                    modifier = ImageModifier.size(Dp.Unspecified, AppTheme.spacing.avatar),
                    contentDescription = null,
                )
            }
        }
        AppSpacer(height = AppTheme.spacing.small)
        //Review rating
        if (review.rating != null && review.ratingLabel != null) {
            AppRow(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RatingStars(
                    review.rating,
                    size = StarSize.Small12,
                )
                AppSpacer(width = AppTheme.spacing.tiny)
                AppText(
                    text = review.ratingLabel,
                    style = getStrong(AppTheme.fonts.caption),
                )
                if (!review.ratingDetail.isNullOrEmpty()) {
                    AppSpacer(width = AppTheme.spacing.tiny)
                    AppText(
                        text = review.ratingDetail,
                        style = getStrong(AppTheme.fonts.caption),
                    )
                }
            }
        }
        AppSpacer(height = AppTheme.spacing.medium)
        // translate button
        review.translateLabel?.let {
            // The button appears whenever a label exists but stays disabled until canTranslate is
            // true; the click reports the position, not the review.
            AppButton(
                onClick = { translateReviewClick(position) },
                text = it,
                variation = ButtonVariation.Flat,
                size = ButtonSize.Small,
                enabled = review.canTranslate,
            )
            AppSpacer(height = AppTheme.spacing.medium)
        }

        // subtitle
        if (!review.subtitle.isNullOrEmpty()) {
            AppText(
                text = review.subtitle,
                style = getStrong(AppTheme.fonts.body)
            )
            AppSpacer(height = AppTheme.spacing.small)
        }

        //Review as text
        AppText(
            text = review.body,
            style = AppTheme.fonts.body,
        )
        AppSpacer(height = AppTheme.spacing.medium)

        // partner
        if (!review.partnerName.isNullOrEmpty()) {
            // On click the provider callback gets the partner name, not the link text.
            val annotatedString = AnnotatedText(stringResource(StringResources.app_reviews_review_provided_by))
            val partnerLink = AnnotatedText.Builder().apply {
                appendLink(stringResource(StringResources.app_reviews_review_our_partner)) {
                    showProvider.invoke(review.partnerName)
                }
            }.toAnnotatedText()
            // The placeholder is replaced by a link that opens the provider info
            AppAnnotatedText(
                text = annotatedString.replace("[PARTNER]", partnerLink),
                style = getFaded(AppTheme.fonts.caption),
            )
            AppSpacer(height = AppTheme.spacing.medium)
        }

        // annotated footer
        if (!review.annotatedFooter.isNullOrBlank()) {
            AppAnnotatedText(
                text = review.annotatedFooter,
                style = getFaded(AppTheme.fonts.caption),
            )
            AppSpacer(height = AppTheme.spacing.small)
        }
        // source
        if (!review.source.isNullOrBlank()) {
            AppText(
                text = review.source,
                style = getFaded(AppTheme.fonts.caption),
            )
        }
    }
}

@Composable
private fun ReviewCountLabel(
    screenState: ReviewsScreenState,
    showTooltip: () -> Unit,
) {
    val text = AnnotatedText.Builder().apply {
        append(screenState.reviewCountLabel)
        // The info icon and its separating space are added only when a tooltip exists, so without
        // one the label stands alone.
        if (screenState.tooltip != null) {
            append(" ")
            appendIconButton(
                icon = AppTheme.icons.general.info,
                textStyle = AppTheme.fonts.label,
                size = IconSize.Inline,
                onClick = { showTooltip() }
            )
        }
    }.toAnnotatedText()
    AppAnnotatedText(
        text = text,
        style = getFaded(AppTheme.fonts.caption),
    )
}

@Composable
private fun ReviewSummaryCard(
    reviewSummary: ReviewSummary,
) {
    AppColumn(
        modifier = AppModifier
            .background(AppTheme.colors.surface.secondary, AppTheme.shapes.medium.roundedShape)
            .fillMaxWidth()
            .padding(AppTheme.spacing.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppText(text = reviewSummary.screenTitle, style = getPrimary(AppTheme.fonts.headline))
        AppSpacer(height = AppTheme.spacing.medium)
        // While stars is null a 100dp loading box takes its place; exactly one of the indicator or
        // the stars text is shown.
        if (reviewSummary.stars == null) {
            AppBox(
                modifier = BoxModifier.size(100.dp),
                contentAlignment = Alignment.Center,
            ) {
                LoadingIndicator()
            }
        }
        reviewSummary.stars?.let {
            AppText(
                text = it,
                style = AppTheme.fonts.caption,
                textAlign = TextAlign.Center,
            )
        }
        AppSpacer(height = AppTheme.spacing.medium)
        AppRow {
            AppIcon(DefaultIcons.rating.check, IconColor.Primary, IconSize.Regular)
            AppSpacer(width = AppTheme.spacing.tiny)
            AppText(text = reviewSummary.starsLabel, style = getPrimary(AppTheme.fonts.label))
        }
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
    // The same list state feeds the top bar scroll behavior and the lazy column, so the bar reacts
    // to list scrolling; they must share this instance.
    val listState = rememberLazyListState()
    val largeTopAppBarState = rememberTopBarScrollBehavior(rememberTopBarScrollState(listState))
    BottomSheet(screenState, hideBottomSheet)

    TopBarLayout(
        largeTopAppBarState.topBarElevation(),
        headerTitle = screenState.screenTitle,
        scrollBehavior = largeTopAppBarState,
        buttonFactory = ButtonStyles.backButton(onBackClick),
    ) {
        AppLazyColumn(
            modifier = AppModifier
                .fillMaxSize()
                .padding(horizontal = AppTheme.spacing.medium)
                .insetPadding(),
            state = listState,
        ) {
            // The whole header is one lazy item and is composed and scrolled as a single block.
            item {
                AppSpacer(height = AppTheme.spacing.medium)
                TotalOfferRating(
                    state = screenState,
                )
                MetaRatingsTable(screenState.metaRatings)
                AppSpacer(height = AppTheme.spacing.medium)
                ReviewCountLabel(screenState, showTooltip)
                AppSpacer(height = AppTheme.spacing.medium)
                if (screenState.reviewSummary != null) {
                    ReviewSummaryCard(screenState.reviewSummary)
                    AppSpacer(height = AppTheme.spacing.large)
                }
                // The translate-all button and the disclaimer are shown together, only when a
                // button label exists.
                screenState.translateButtonLabel?.let {
                    AppButton(
                        onClick = translateAllClick,
                        text = it,
                        modifier = ButtonModifier.fillMaxWidth(),
                        variation = ButtonVariation.PrimaryOutline,
                    )
                    AppSpacer(height = AppTheme.spacing.medium)
                    AppText(
                        text = screenState.translationDisclaimer,
                        modifier = TextModifier.fillMaxWidth(),
                        style = getFaded(AppTheme.fonts.caption),
                        textAlign = TextAlign.Center,
                    )
                    AppSpacer(height = AppTheme.spacing.medium)
                }
                AppDivider()
                AppSpacer(height = AppTheme.spacing.large)
            }
            val reviews = screenState.reviews
            // The index given to each card is its position in reviews and is what the translate
            // and visibility callbacks receive.
            itemsIndexed(
                reviews,
                divider = {
                    AppSpacer(height = AppTheme.spacing.large)
                    AppDivider()
                    AppSpacer(height = AppTheme.spacing.large)
                },
            ) { position, review ->
                ReviewCard(review, translateReviewClick, onReviewVisible, showProvider, position)
            }

            // This item always adds a bottom gap; the divider and button appear only with a label.
            item {
                AppSpacer(height = AppTheme.spacing.large)
                if (screenState.howReviewsCollectedButtonLabel != null) {
                    AppDivider()
                    AppSpacer(height = AppTheme.spacing.large)
                    AppButton(
                        onClick = { openHowReviewsCollected() },
                        text = screenState.howReviewsCollectedButtonLabel,
                        modifier = ButtonModifier.fillMaxWidth(),
                        variation = ButtonVariation.Text,
                        icon = AppTheme.icons.general.info,
                    )
                    AppSpacer(height = AppTheme.spacing.medium)
                }
            }
        }
    }
}

@Composable
private fun TotalOfferRating(state: ReviewsScreenState) {
    // Nothing, not even the spacer below, is drawn unless stars is set and its formatted text is
    // not empty.
    if (state.stars != null && !state.starsFormatted.isNullOrEmpty()) {
        AppRow(verticalAlignment = Alignment.CenterVertically) {
            // RatingStar gets stars divided by 5, not the raw value.
            RatingStar(state.stars / 5)
            AppSpacer(width = AppTheme.spacing.tiny)
            AppText(
                text = state.starsFormatted,
                style = AppTheme.fonts.title,
            )
            if (!state.starsLabel.isNullOrEmpty()) {
                AppSpacer(width = AppTheme.spacing.tiny)
                AppAnnotatedText(
                    text = state.starsLabel,
                    style = AppTheme.fonts.body,
                )
            }
        }
        // The large gap exists only with the rating row, so there is no extra space above the
        // table when it is absent.
        AppSpacer(height = AppTheme.spacing.xLarge)
    }
}
