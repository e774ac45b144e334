/*
 * Draws a booking thank-you screen: a top bar with a calendar action and an optional share action,
 * then either a centred loading indicator or a scrollable content column above a pinned close
 * button. LorroRixScreen splits its screen state into view-model, banner and price parts and hands
 * them down. The remembered scroll state is shared by the content column and the top bar's
 * elevation. All user actions travel upward as LorroRixEvent values through one callback. The
 * other composables and string helpers build the sections: a status-based header, a payment
 * timeline, a price card, a mobility offer and a customer support row.
 */
package app.lorrorix

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import app.banner.LorroRixScreenBanner
import app.banner.LorroRixScreenBannerState
import app.lorrorix.ScreenReview.CustomerSupportState
import app.lorrorix.ScreenReview.BookingType as OrderStatus
import app.lorrorix.ScreenReview.LorroRixEvent
import app.lorrorix.ScreenReview.LorroRixViewModelState
import app.lorrorix.ScreenReview.Review as ScreenReview
import app.resources.StringResources
import ui.theme.component.ButtonSize
import ui.theme.component.ButtonVariation
import ui.components.DuotoneIconColor
import ui.components.DuotoneIconSize
import ui.theme.component.button as HtgButton
import ui.components.HtgDuotoneIcon
import ui.components.HtgIcon
import ui.theme.component.HtgIconModifier
import ui.components.HtgLoadingIndicator
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.TextModifier as HtgTextModifier
import ui.components.HtgTimeline
import ui.components.HtgTimelineIndicator
import ui.components.HtgTopBar
import ui.components.IconColor
import ui.components.IconSize
import ui.theme.component.TopBarActionItem
import ui.components.rememberTopBarScrollBehavior
import ui.components.scrollTopBarElevation
import ui.components.topBarActionItem
import ui.theme.foundation.roundedShape
import ui.foundation.screenDimensions
import ui.icons.duotone.confirmation
import ui.icons.general.calendar
import ui.icons.general.info
import ui.icons.general.share
import app.ui.modifier.HtgBox
import ui.modifier.*
import app.ui.modifier.BoxModifier as HtgBoxModifier
import app.ui.modifier.HtgBoxScope
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier as HtgColumnModifier
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import app.ui.modifier.RowModifier as HtgRowModifier
import ui.shared.HintedMobilityWrapperBody
import ui.shared.HtgTimelinePrice
import ui.shared.HtgTimelinePriceScreenEvent
import ui.shared.composition.HtgTimelinePriceState
import ui.theme.AppTheme as HtgTheme
import ui.theme.localizedString
import ui.tracking.trackVisibility
import util.collections.ItemList

/**
 * Entry point; onEvent defaults to a no-op, so a caller that passes nothing gets a static screen.
 */
@Composable
fun LorroRixScreen(
    screenState: LorroRixScreenState,
    onEvent: (LorroRixEvent) -> Unit = {},
) {
    val state = screenState.lorroRixViewModelState
    val orderPriceState = screenState.htgTimelinePriceState
    // Remembered here rather than inside ContentUI, so the scroll position is kept while ContentUI
    // leaves and re-enters composition during loading.
    val verticalScrollState = rememberScrollState()
    // Elevation is derived from the same scroll state the content column scrolls, so the top bar's
    // shadow follows content scrolling; it is passed into RootLayout's topPadding parameter, which
    // RootLayout forwards as HtgTopBar's elevation.
    val topBarScrolledElevation = scrollTopBarElevation(verticalScrollState)

    RootLayout(state, topBarScrolledElevation, onEvent) {
        // The top bar stays visible in both branches because RootLayout wraps whichever one is
        // chosen.
        if (state.isLoading)
            LoadingUI()
        else
            ContentUI(
                state,
                screenState.bannerUiState,
                orderPriceState,
                verticalScrollState,
                onEvent
            )
    }
}

/**
 * Splits the area below the top bar into a scrolling section column and a fixed footer holding the
 * close button.
 */
@Composable
fun ContentUI(
    state: LorroRixViewModelState,
    bannerState: LorroRixScreenBannerState?,
    htgTimelinePriceState: HtgTimelinePriceState,
    verticalScrollState: ScrollState,
    eventCallback: (LorroRixEvent) -> Unit,
) {
    HtgColumn(modifier = HtgColumnModifier) {
        // weight(1f) gives the scrolling column all the height the footer does not use, which
        // keeps the close button pinned at the bottom while the sections scroll.
        HtgColumn(
            modifier = HtgColumnModifier
                .padding(horizontal = screenDimensions().horizontalPadding)
                .verticalScroll(verticalScrollState)
                .weight(1f)
        ) {
            // The page's sections as its content column draws them, with the booking's card.
            ContentColumnContent(
                app.lorrorix.ScreenReview.ScreenState(state), bannerState, { if (it is LorroRixEvent) eventCallback(it) }, htgTimelinePriceState
            )(this)
        }

        // The footer paints the base background and applies navigation bar padding, so the button
        // sits above the system navigation bar.
        HtgColumn(
            modifier = HtgColumnModifier
                .background(HtgTheme.backgrounds.base)
                .navigationBarsPadding()
        ) {
            HtgButton(
                onClick = { eventCallback(LorroRixEvent.Close) },
                text = localizedString(StringResources.app_order_thank_you_close_button),
            )
        }
    }
}

/**
 * Hosts the top bar and the screen body; the actions and back press are turned into events here.
 */
@Composable
fun RootLayout(
    state: LorroRixViewModelState,
    topPadding: Dp = Dp.Unspecified,
    eventCallback: (LorroRixEvent) -> Unit,
    content: @Composable HtgBoxScope.() -> Unit,
) {
    val scrollBehavior = rememberTopBarScrollBehavior()

    HtgBox(
        modifier = HtgBoxModifier
            .background(HtgTheme.colors.surface.primary)
            .fillMaxSize()
    ) {
        // The list is mutable so the share action can be appended; calendar is always first, and
        // share is second only when isShareVisible is true.
        val actions = mutableListOf(
            topBarActionItem(
                icon = HtgTheme.icons.general.calendar,
                label = localizedString(StringResources.app_booking_calendar_action_add),
                visibility = TopBarActionItem.ActionVisibility.Always,
                type = TopBarActionItem.ActionType.IconOnly,
                onClick = { eventCallback(LorroRixEvent.AddToCalendar) },
            )
        )
        if (state.isShareVisible) {
            actions.add(
                topBarActionItem(
                    icon = HtgTheme.icons.general.share,
                    label = localizedString(StringResources.app_booking_share),
                    visibility = TopBarActionItem.ActionVisibility.Always,
                    type = TopBarActionItem.ActionType.IconOnly,
                    onClick = { eventCallback(LorroRixEvent.Share) },
                )
            )
        }

        // Links the top bar's scroll behavior to nested scrolling from the body so the bar can
        // react when content scrolls.
        HtgColumn(
            modifier = HtgColumnModifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection)
        ) {
            HtgTopBar(
                actions = actions,
                scrollBehavior = scrollBehavior,
                elevation = topPadding,
                onBackClick = { eventCallback(LorroRixEvent.BackClick) },
            )
            HtgBox {
                content()
            }
        }
    }
}

/**
 * Draws one timeline entry per item; an empty list draws nothing, not even the trailing spacer.
 */
@Composable
internal fun PaymentTimelineUi(
    timelineItemContents: ItemList<PaymentTimelineItemContent>
) {
    if (timelineItemContents.isNotEmpty()) {
        HtgTimeline(indicator = { HtgTimelineIndicator() }) {
            for (item in timelineItemContents) {
                HtgColumn {
                    PaymentTimelineItem(item)
                }
            }
        }
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
}

/**
 * A null review skips the whole header block, including its spacers.
 */
@Composable
internal fun OrderHeaderUi(
    reviewLogic: ScreenReview?,
) {
    reviewLogic?.let {
        HtgDuotoneIcon(
            icon = HtgTheme.icons.duotone.confirmation,
            size = DuotoneIconSize.Large,
            color = DuotoneIconColor.Default,
            contentDescription = "",
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgText(
            text = reviewLogic.getHeader(),
            modifier = HtgTextModifier,
            style = HtgTheme.typography.headline,
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgText(text = reviewLogic.getFirstLine(), style = HtgTheme.typography.body)
        // For a paid instant booking the message is plain body text directly under the greeting;
        // every other status shows it in a bordered info card after an extra spacer.
        when (reviewLogic.status) {
            OrderStatus.INSTANT_BOOKING_HTG_PAYMENTS_PAID ->
                HtgText(text = reviewLogic.getMessage(), style = HtgTheme.typography.body)

            else -> {
                HtgSpacer(height = HtgTheme.spacing.medium)
                MessagedCard(reviewLogic.getMessage())
            }
        }
        HtgSpacer(height = HtgTheme.spacing.large)
    }
}

/**
 * Wraps the shared price timeline in a bordered card and forwards its events untouched.
 */
@Composable
internal fun OrderPriceUi(
    orderPriceState: HtgTimelinePriceState,
    onEvent: (HtgTimelinePriceScreenEvent) -> Unit
) {
    RoundedCard {
        HtgColumn(modifier = HtgColumnModifier.padding(screenDimensions().horizontalPadding)) {
            HtgTimelinePrice(
                timelineState = orderPriceState,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Nothing is drawn unless shouldShowMobilityCard is true.
 */
@Composable
internal fun MobilityCard(
    state: LorroRixViewModelState,
    eventCallback: (LorroRixEvent) -> Unit
) {
    if (state.shouldShowMobilityCard) {
        HtgText(
            text = localizedString(StringResources.app_order_thank_you_label_more_services),
            modifier = HtgTextModifier,
            style = HtgTheme.typography.sectionTitle,
        )
        HtgSpacer(height = HtgTheme.spacing.medium)

        // The visibility tracker reports its hinted state as MobilityCardClick, while a tap on the
        // body sends OpenMobility, so seeing the card and tapping it produce different events.
        HtgBox(
            modifier = HtgBoxModifier.trackVisibility { hintedState ->
                eventCallback(LorroRixEvent.MobilityCardClick(hintedState))
            }
        ) {
            HintedMobilityWrapperBody(
                onClick = { eventCallback(LorroRixEvent.OpenMobility) },
            )
        }

        HtgSpacer(height = HtgTheme.spacing.large)
    }
}

/**
 * Bordered row with a small info icon leading the text, used for status messages.
 */
@Composable
private fun MessagedCard(
    message: String,
) {
    HtgRow(
        modifier = HtgRowModifier
            .fillMaxWidth()
            .border(
                width = HtgTheme.spacing.stroke,
                color = HtgTheme.colors.surface.border,
                shape = roundedShape(HtgTheme.radii.medium),
            )
            .padding(HtgTheme.spacing.medium),
        verticalAlignment = Alignment.Top,
    ) {
        HtgIcon(
            icon = HtgTheme.icons.general.info,
            size = IconSize.Small,
            color = IconColor.Primary,
            modifier = HtgIconModifier.padding(top = HtgTheme.spacing.medium),
        )
        HtgSpacer(width = HtgTheme.spacing.medium)
        // weight(1f) lets the message take the remaining width and wrap, instead of pushing past
        // the icon.
        HtgBox(modifier = HtgBoxModifier.weight(1f)) {
            HtgText(text = message, style = HtgTheme.typography.body)
        }
    }
}

/**
 * Support row: the message on the left and an optional outlined contact button on the right.
 */
@Composable
internal fun CustomerSupportUI(
    customerSupport: CustomerSupportState,
    eventCallback: (LorroRixEvent) -> Unit
) {
    val shape = roundedShape(HtgTheme.radii.medium)
    HtgRow(
        modifier = HtgRowModifier
            .fillMaxWidth()
            .background(HtgTheme.colors.surface.secondary, shape)
            .padding(HtgTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted message column shrinks to make room, so the button keeps its natural width.
        HtgColumn(modifier = HtgColumnModifier.weight(1f)) {
            HtgText(
                text = customerSupport.getCustomerSupportMessage(),
                style = HtgTheme.typography.body,
            )
        }

        // The button and its spacer are added together, so when the button is hidden the message
        // spans the full row.
        if (customerSupport.isContactButtonVisible) {
            HtgSpacer(width = screenDimensions().horizontalPadding)
            HtgButton(
                onClick = { eventCallback(LorroRixEvent.ContactCustomerSupport) },
                text = localizedString(StringResources.app_order_thank_you_customer_support_button),
                variation = ButtonVariation.PrimaryOutline,
                size = ButtonSize.Normal,
            )
        }
    }
}

@Composable
fun LoadingUI() {
    HtgBox(
        modifier = HtgBoxModifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        HtgLoadingIndicator()
    }
}

/**
 * Full-width bordered column that centres its children horizontally; the caller supplies any
 * padding.
 */
@Composable
fun RoundedCard(
    content: @Composable HtgColumnScope.() -> Unit,
) {
    HtgColumn(
        modifier = HtgColumnModifier
            .fillMaxWidth()
            .border(
                HtgTheme.spacing.stroke,
                HtgTheme.colors.surface.border,
                roundedShape(HtgTheme.radii.medium),
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * Partner support uses the provider text with [PARTNER] replaced, e.g. partnerName "Host A" turns
 * "Contact [PARTNER]" into "Contact Host A"; otherwise the brand text is used with no
 * substitution.
 */
@Composable
private fun CustomerSupportState.getCustomerSupportMessage(): String =
    if (isPartnerSupport) {
        localizedString(StringResources.app_order_thank_you_customer_support_provider_message)
            .replace("[PARTNER]", partnerName)
    } else {
        localizedString(StringResources.app_order_thank_you_customer_support_brand_message)
    }

/**
 * Paid instant bookings get the confirmed header and unpaid non-HTG instant bookings get the
 * awaiting-payment header; every other status falls to the request-sent header.
 */
@Composable
private fun ScreenReview.getHeader(): String =
    localizedString(
        when (status) {
            OrderStatus.INSTANT_BOOKING_HTG_PAYMENTS_PAID ->
                StringResources.app_order_thank_you_header_booking_confirmed

            OrderStatus.INSTANT_BOOKING_NON_HTG_PAYMENTS_UNPAID ->
                StringResources.app_order_thank_you_header_booking_awaiting_payment

            else -> StringResources.app_order_thank_you_header_booking_request_sent
        }
    )

/**
 * Replaces [NAME] in the greeting with the booking's name.
 */
@Composable
private fun ScreenReview.getFirstLine(): String =
    localizedString(StringResources.app_order_thank_you_subheader_thanks_name)
        .replace("[NAME]", name)

/**
 * This when has no else and is used as a value, so the compiler requires it to cover every status;
 * a new status needs a text mapped here. Both [EMAIL] and [PARTNER] are then replaced, and a text
 * without a placeholder passes through unchanged.
 */
@Composable
private fun ScreenReview.getMessage(): String =
    localizedString(
        when (status) {
            OrderStatus.INSTANT_BOOKING_HTG_PAYMENTS_PAID ->
                StringResources.app_order_thank_you_description_instant_booking_htg_payments_paid

            OrderStatus.INSTANT_BOOKING_NON_HTG_PAYMENTS_UNPAID ->
                StringResources.app_order_thank_you_description_instant_booking_non_htg_payments_unpaid

            OrderStatus.BINDING_INQUIRY_HTG_PAYMENTS_PAID ->
                StringResources.app_order_thank_you_description_binding_inquiry_htg_payments_paid

            OrderStatus.BINDING_INQUIRY_NON_HTG_PAYMENTS_PAID ->
                StringResources.app_order_thank_you_description_binding_inquiry_non_htg_payments_paid

            OrderStatus.BINDING_INQUIRY_NON_HTG_PAYMENTS_UNPAID ->
                StringResources.app_order_thank_you_description_binding_inquiry_non_htg_payments_unpaid

            OrderStatus.INSTANT_BOOKING_HTG_PAYMENTS_RATE_PAY ->
                StringResources.app_order_thank_you_description_instant_booking_htg_payments_rate_pay

            OrderStatus.BINDING_INQUIRY_HTG_PAYMENTS_RATE_PAY ->
                StringResources.app_order_thank_you_description_binding_inquiry_htg_payments_rate_pay
        }
    )
        .replace("[EMAIL]", email)
        .replace("[PARTNER]", partnerName)
