/*
 * Renders the checkout screen in Compose from a CheckoutScreenState and turns every user gesture
 * into a CheckoutAction passed to one onAction callback. CheckoutScreen chooses between the
 * scrolling checkout content and an unavailable-offer card. CheckoutCard then stacks, top to
 * bottom, a message section, the offer summary with its timeline price, optional discount info,
 * person details, payment method and a footer. The footer's button label is also put into the
 * terms paragraphs, which buildLinkedText joins into one annotated text whose link taps raise
 * LinkClicked. Nothing is held here beyond a remembered scroll state and remembered lambdas and
 * text, each keyed on its inputs.
 */
package app.checkout2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import ui.modifier.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import app.resources.R
import app.ui.modifier.BoxModifier
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgFlowRow
import app.ui.modifier.HtgRow
import app.ui.modifier.RowModifier
import ui.theme.AppTheme as HtgTheme
import ui.theme.string
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.theme.component.button as HtgButton
import ui.theme.component.Divider as HtgDivider
import ui.theme.component.HtgIcon
import ui.theme.component.AppImage as HtgImage
import ui.theme.component.HtgProgressIndicator as HtgLoader
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.IconModifier
import ui.theme.component.IconSize
import ui.theme.component.IconTint
import ui.theme.component.StyleModifier as ImageModifier
import ui.theme.component.ImageProvider
import ui.theme.component.TextModifier
import ui.theme.component.TopBarNavigationIcon as TopBarNavigation
import ui.theme.component.topBarElevation
import ui.theme.foundation.TextSpanStyle
import ui.theme.foundation.getFaded
import ui.theme.foundation.roundedShape
import ui.icons.asIcon
import ui.shared.composition.HtgTimelinePriceState
import ui.shared.composition.PriceDiscountInfo
import ui.shared.composition.CompositionTimelinePrice as TimelinePriceLayout
import app.checkout.ui.CheckoutMainLayout
import app.checkout.ui.CheckoutMessageSection
import app.checkout.ui.OfferUnavailableCard
import app.checkout.ui.RoundedCard
import app.checkout2.CheckoutContract.CheckoutAction
import app.checkout2.CheckoutContract.CheckoutCardState
import app.checkout2.CheckoutContract.CheckoutFormState
import app.checkout2.CheckoutContract.PaymentMethodState
import app.checkout2.CheckoutContract.PersonDetailsState
import app.mapping.HtgParagraph
import app.mapping.toAnnotatedText
import theme.shared.annotatedstring.AnnotatedText
import theme.shared.annotatedstring.appendNewLine
import icons.general.info
import content.placeholderKey
import model.Placeholder
import model.withPlaceholder
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Shared section container for the person details and payment method cards. It fills the width,
 * gets an elevated tonal background in a medium rounded shape and large inner padding, and centers
 * its children horizontally.
 */
@Composable
private fun Card(content: @Composable HtgColumnScope.() -> Unit) {
    // One shape instance serves both the elevation and the tonal background, so the two always use
    // the same corners.
    val shape = HtgTheme.radius.medium.roundedShape()
    HtgColumn(
        modifier = ColumnModifier
            .fillMaxWidth()
            .setElevationAndTonalBackground(HtgTheme.elevation.default, shape)
            .padding(HtgTheme.spacing.large),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * Scrolling body, shown only while the offer is available. The scroll state is passed in from
 * CheckoutScreen, so the top bar elevation there follows this column's scroll position.
 */
@Composable
private fun CheckoutCard(
    scrollState: ScrollState,
    state: CheckoutCardState,
    onAction: (CheckoutAction) -> Unit,
    timelinePriceState: HtgTimelinePriceState,
) {
    HtgColumn(
        modifier = ColumnModifier
            .verticalScroll(scrollState)
            .imePadding(),
    ) {
        // The wrapper lambda is remembered with onAction as key, so a new one is made only when
        // the callback itself changes.
        CheckoutMessageSection(
            state.message,
            remember(onAction) { { action -> onAction(action) } },
        )
        HtgSpacer(height = HtgTheme.spacing.large)
        // Everything below gets large horizontal padding, while the message section above spans
        // the full width. The call order here is the on-screen order of the sections.
        HtgColumn(
            modifier = ColumnModifier.padding(horizontal = HtgTheme.spacing.large),
        ) {
            OfferInfoCard(state.offer, timelinePriceState, onAction)
            // DiscountInfo can emit nothing, in which case the next section follows the offer card
            // directly.
            DiscountInfo(state) { onAction(CheckoutAction.DiscountInfoClick) }
            PersonDetailsCard(state.personDetails, onAction)
            PaymentMethodCard(state.paymentMethod, onAction)
            FooterUi(state, onAction)
        }
    }
}

/**
 * onAction defaults to a no-op lambda, so the screen can be composed without anything handling its
 * actions.
 */
@Composable
internal fun CheckoutScreen(checkoutScreenState: CheckoutScreenState, onAction: (CheckoutAction) -> Unit = {}) {
    val state: CheckoutCardState = checkoutScreenState.checkoutViewModelState
    val timelinePriceState: HtgTimelinePriceState = checkoutScreenState.htgTimelinePriceState
    // The scroll state is remembered here, not in CheckoutCard, so one instance drives both
    // topBarElevation and the scrolling column.
    val scrollState: ScrollState = rememberScrollState()
    val title: String = string(R.string.app_jm_booking_title)

    CheckoutMainLayout(
        title = title,
        elevation = scrollState.topBarElevation(),
        navigation = TopBarNavigation.back(
            remember(onAction) { { onAction(CheckoutAction.DismissEvent) } },
        ),
    ) {
        // When the offer is unavailable, !isRetrying goes in as the first argument, so that
        // argument is false while a retry is running. Retry and OfferUnavailableShown(item) reach
        // onAction through remembered lambdas.
        if (state.details.isAvailable) {
            CheckoutCard(scrollState, state, onAction, timelinePriceState)
        } else {
            OfferUnavailableCard(
                !state.details.isRetrying,
                remember(onAction) { { onAction(CheckoutAction.Retry) } },
                remember(onAction) { { item -> onAction(CheckoutAction.OfferUnavailableShown(item)) } },
            )
        }
    }
}

/**
 * Shows the discount tooltip only when all three checks pass: showDiscount is true, priceInfo is
 * non-null and its discountTooltip is non-null. Any failing check returns early, so nothing is
 * emitted. A tap on the tooltip is forwarded through onClick, which CheckoutCard maps to
 * DiscountInfoClick.
 */
@Composable
private fun DiscountInfo(state: CheckoutCardState, onClick: () -> Unit) {
    if (!state.showDiscount) {
        return
    }
    val info: OfferPriceInfo = state.priceInfo ?: return
    val discountTooltip = info.discountTooltip ?: return
    PriceDiscountInfo(discountTooltip, onClick)
}

@Composable
private fun FooterUi(state: CheckoutCardState, onAction: (CheckoutAction) -> Unit) {
    HtgColumn(modifier = ColumnModifier.fillMaxWidth()) {
        // The optional notice card and its spacer appear only when footer.text is non-null.
        state.footer.text?.let { text ->
            TextCard(text = text)
            HtgSpacer(height = HtgTheme.spacing.large)
        }
        // The label is the inquiry CTA when footer.isInquiry is true and the booking label
        // otherwise. The same string goes to TermsUi, so the terms can name the exact button the
        // user sees.
        val buttonText: String = if (state.footer.isInquiry) {
            string(R.string.app_checkout_binding_inquiry_cta)
        } else {
            string(R.string.app_jm_payment_selection_book)
        }
        TermsUi(state = state, buttonText = buttonText, onAction = onAction)
        HtgSpacer(height = HtgTheme.spacing.large)
        // The submit button emits Submit. Its enabled and loading flags come straight from
        // isSubmitEnabled and isSubmitLoading.
        HtgButton(
            onClick = remember(onAction) { { onAction(CheckoutAction.Submit) } },
            text = buttonText,
            modifier = ButtonModifier.fillMaxWidth(),
            enabled = state.isSubmitEnabled,
            loading = state.isSubmitLoading,
        )
    }
}

/**
 * A full-size box with a progress indicator centered in it. This file never calls it.
 */
@Composable
fun LoadingUI() {
    HtgBox(
        modifier = BoxModifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        HtgLoader()
    }
}

/**
 * Shows only the first offer image, with a badge giving the total image count. Tapping it calls
 * onClick, which OfferInfoCard maps to OpenGallery. With an empty image list, the badge reads 0
 * and the image provider gets the fallback value instead of a URL.
 */
@Composable
private fun OfferImage(offer: CheckoutFormState, onClick: () -> Unit) {
    val imageCount = offer.images.size
    val image = ImageProvider.AsyncImageProvider.fromUrl(offer.images.firstOrNull()?.url?.value ?: "")
    // Clips the tappable area to the same small rounded shape the image background uses.
    val boxModifier = BoxModifier
        .clickable(onClick = remember(onClick) { { onClick() } })
        .clip(HtgTheme.radius.small.roundedShape())
    HtgBox(
        modifier = boxModifier.clickable(onClick = remember(onClick) { { onClick() } }),
    ) {
        HtgImage(
            imageProvider = image,
            modifier = ImageModifier
                .width(70.dp)
                .size(100.dp)
                .background(HtgTheme.colors.neutral.border, HtgTheme.radius.small.roundedShape()),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        // Badge with the number of images in the bottom end corner
        HtgRow(
            modifier = RowModifier
                .padding(HtgTheme.spacing.small)
                .background(HtgTheme.colors.neutral.subtle, HtgTheme.radius.small.roundedShape())
                .padding(HtgTheme.spacing.small)
                .align(Alignment.BottomEnd),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The count covers every image, not just the one shown. With five images the badge
            // reads "5".
            HtgText(text = imageCount.toString(), style = HtgTheme.fonts.label)
        }
    }
}

/**
 * Summary card for the offer. A row holds the image and PropertyInfo, then come an inset divider,
 * the timeline price and a row with the price details button.
 */
@Composable
private fun OfferInfoCard(offer: CheckoutFormState, timelinePriceState: HtgTimelinePriceState, onAction: (CheckoutAction) -> Unit) {
    RoundedCard {
        HtgRow(
            modifier = RowModifier.padding(HtgTheme.spacing.large),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OfferImage(offer) { onAction(CheckoutAction.OpenGallery) }
            PropertyInfo(state = offer)
        }
        HtgSpacer(height = HtgTheme.spacing.small)
        HtgColumn(
            modifier = ColumnModifier
                .fillMaxWidth()
                .padding(horizontal = HtgTheme.spacing.large),
        ) {
            HtgDivider()
        }
        HtgSpacer(height = HtgTheme.spacing.large)
        // The timeline price reads HtgTimelinePriceState, which CheckoutScreenState supplies
        // separately from CheckoutCardState. Tapping its info emits InfoToggle.
        TimelinePriceLayout(
            timelinePriceState,
            remember(onAction) { { onAction(CheckoutAction.InfoToggle) } },
            ColumnModifier.padding(horizontal = HtgTheme.spacing.large),
        )
        HtgRow {
            PriceDetailsButton(onAction = onAction)
        }
        HtgSpacer(height = HtgTheme.spacing.large)
    }
}

/**
 * Payment section, marked as step 2, with two modes chosen by isEditable. When editable, the
 * header shows a flat Edit button that emits EditPaymentMethod, and the body shows a single
 * PaymentMethodLabel. Otherwise the body shows all PaymentMethodLabels in a wrapping row, followed
 * by a full-width small button that emits SelectPaymentMethod. Both buttons are disabled when
 * isEnabled is false.
 */
@Composable
private fun PaymentMethodCard(state: PaymentMethodState, onAction: (CheckoutAction) -> Unit) {
    Card {
        Row(
            modifier = Modifier
                .padding(bottom = HtgTheme.spacing.large)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SectionIndicator(step = 2)
            // weight(1f) gives the title all the space left in the row, keeping the Edit button at
            // the end. maxLines = 1 keeps the header one line tall.
            HtgText(
                text = string(R.string.app_booking_payment_method),
                modifier = TextModifier
                    .padding(horizontal = HtgTheme.spacing.medium)
                    .weight(1f),
                style = HtgTheme.fonts.title,
                maxLines = 1,
            )
            if (state.isEditable) {
                HtgButton(
                    onClick = remember(onAction) { { onAction(CheckoutAction.EditPaymentMethod) } },
                    text = string(R.string.app_booking_edit),
                    variation = ButtonVariation.Flat,
                    enabled = state.isEnabled,
                )
            }
        }
        if (state.isEditable) {
            HtgRow(
                modifier = RowModifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PaymentMethodLabel(state = state)
            }
        } else {
            // The flow row wraps labels onto new lines, with medium spacing both between items and
            // between lines.
            HtgFlowRow(
                modifier = RowModifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(HtgTheme.spacing.medium),
                verticalArrangement = Arrangement.spacedBy(HtgTheme.spacing.medium),
            ) {
                PaymentMethodLabels(state = state)
            }
            HtgSpacer(height = HtgTheme.spacing.large)
            HtgButton(
                onClick = remember(onAction) { { onAction(CheckoutAction.SelectPaymentMethod) } },
                text = string(R.string.app_booking_payment_method_cta),
                modifier = ButtonModifier.fillMaxWidth(),
                size = ButtonSize.Small,
                enabled = state.isEnabled,
            )
        }
    }
}

/**
 * Person details section. The header row comes from PersonDetailsContent. The body depends on
 * isFilled: if true, it shows the stored title and description; if false, it shows an explanatory
 * text and a full-width button that emits EditPersonDetails and respects isEnabled.
 */
@Composable
private fun PersonDetailsCard(state: PersonDetailsState, onAction: (CheckoutAction) -> Unit) {
    Card {
        HtgRow(
            modifier = RowModifier
                .fillMaxWidth()
                .padding(bottom = HtgTheme.spacing.large),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The value returned by PersonDetailsContent is called with this row's scope as its
            // argument, so its content is laid out inside the row.
            PersonDetailsContent(state = state, onAction = onAction)(this)
        }
        if (state.isFilled) {
            HtgText(
                text = state.title,
                modifier = TextModifier.fillMaxWidth(),
                style = HtgTheme.fonts.label,
            )
            HtgSpacer(height = HtgTheme.spacing.small)
            HtgText(
                text = state.description,
                modifier = TextModifier.fillMaxWidth(),
                style = HtgTheme.fonts.body,
            )
        } else {
            HtgText(
                text = string(R.string.app_booking_payment_method_description),
                modifier = TextModifier.padding(bottom = HtgTheme.spacing.large),
                style = HtgTheme.fonts.body,
            )
            HtgButton(
                onClick = remember(onAction) { { onAction(CheckoutAction.EditPersonDetails) } },
                text = string(R.string.app_booking_personal_details_cta),
                modifier = ButtonModifier.fillMaxWidth(),
                size = ButtonSize.Small,
                enabled = state.isEnabled,
            )
        }
    }
}

/**
 * Outlined circle holding the step number. It is sized by the extraLarge spacing token and
 * bordered with a hairline in the strong neutral color. In this file it is used only with step 2.
 */
@Composable
internal fun SectionIndicator(step: Int) {
    HtgBox(
        modifier = BoxModifier
            .size(HtgTheme.spacing.extraLarge)
            .border(HtgTheme.spacing.hairline, HtgTheme.colors.neutral.strong, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        HtgText(text = step.toString(), style = HtgTheme.fonts.label)
    }
}

/**
 * Builds and shows the terms text under the submit button, with the button label filled into the
 * paragraphs and taps on links routed to onAction.
 */
@Composable
private fun TermsUi(state: CheckoutCardState, buttonText: String, onAction: (CheckoutAction) -> Unit) {
    val linkStyle: TextSpanStyle = HtgTheme.linkStyles.link
    val linkSecondaryStyle: TextSpanStyle = HtgTheme.linkStyles.linkSecondary
    val primaryStyle: TextSpanStyle = HtgTheme.linkStyles.primary
    val strikeStyle: TextSpanStyle = HtgTheme.linkStyles.strike
    val errorStyle: TextSpanStyle = HtgTheme.linkStyles.error
    val termsKey = state.details.termsKey
    // The cached text is rebuilt when termsKey, terms, termsText, buttonText, onAction or one of
    // the five styles changes.
    val text = remember(
        termsKey,
        state.details.terms,
        state.details.termsText,
        buttonText,
        onAction,
        linkStyle,
        linkSecondaryStyle,
        primaryStyle,
        strikeStyle,
        errorStyle,
    ) {
        // The button label is inserted into the terms paragraphs
        val paragraphs = state.details.terms?.paragraphs
            ?.map { it.withPlaceholder(placeholderKey(Placeholder.ButtonLabel), buttonText) }
            ?.map { HtgParagraph.from(it) }
            ?.toImmutableList()
        buildLinkedText(
            state.details.termsText,
            paragraphs,
            onAction,
            linkStyle,
            linkSecondaryStyle,
            primaryStyle,
            strikeStyle,
            errorStyle,
        )
    }
    // Shown full width in the caption font, made faded through getFaded.
    HtgText(
        text = text,
        modifier = TextModifier.fillMaxWidth(),
        style = HtgTheme.fonts.caption.getFaded(),
    )
}

/**
 * Bordered, full-width notice row with an info icon at the top start. The text box takes the rest
 * of the width through weight(1f), so long text wraps instead of pushing the icon aside.
 */
@Composable
private fun TextCard(text: String) {
    HtgRow(
        modifier = RowModifier
            .fillMaxWidth()
            .border(HtgTheme.spacing.hairline, HtgTheme.colors.neutral.border, HtgTheme.radius.medium.roundedShape())
            .padding(HtgTheme.spacing.large),
        verticalAlignment = Alignment.Top,
    ) {
        HtgIcon(
            icon = HtgTheme.icons.info.asIcon(),
            size = IconSize.Medium,
            tint = ui.theme.component.IconSet.Default,
            contentDescription = null,
            modifier = IconModifier.padding(top = HtgTheme.spacing.large),
        )
        HtgSpacer(width = HtgTheme.spacing.large)
        HtgBox(modifier = BoxModifier.weight(1f)) {
            HtgText(text = text, style = HtgTheme.fonts.body)
        }
    }
}

/**
 * Joins the optional lead text and the paragraphs into one AnnotatedText. Each paragraph is
 * preceded by two line breaks, so text "A" with paragraphs P1 and P2 gives "A", a blank line,
 * "P1", a blank line, "P2". If text is null but paragraphs exist, the result starts with the two
 * line breaks. If both are null, the builder is returned with nothing appended.
 */
private fun buildLinkedText(
    text: String?,
    paragraphs: ImmutableList<HtgParagraph>?,
    onAction: (CheckoutAction) -> Unit,
    linkStyle: TextSpanStyle,
    linkSecondaryStyle: TextSpanStyle,
    primaryStyle: TextSpanStyle,
    strikeStyle: TextSpanStyle,
    errorStyle: TextSpanStyle,
): AnnotatedText {
    val builder = AnnotatedText.Builder()
    if (text != null) {
        builder.append(text)
    }
    if (paragraphs != null) {
        for (paragraph in paragraphs) {
            builder.appendNewLine()
            builder.appendNewLine()
            // The five styles are handed to toAnnotatedText for each paragraph. In its click
            // handler, only a clicked item with a non-null url raises LinkClicked(url), and any
            // other click is ignored.
            builder.append(
                paragraph.toAnnotatedText(linkStyle, linkSecondaryStyle, primaryStyle, strikeStyle, errorStyle) { it ->
                    val url = it.url
                    if (url != null) {
                        onAction(CheckoutAction.LinkClicked(url))
                    }
                },
            )
        }
    }
    return builder.toAnnotatedText()
}
