/*
 * Lays out the screen's main column from top to bottom: header, payment timeline, an optional
 * banner, an optional order card, an optional stay-notified card, the price section, the mobility
 * card and optional customer support. Each optional block is drawn only when its state field or
 * the banner is non-null or true. Clicks and visibility changes from the child components become
 * events passed to the one onEvent callback held by the class.
 */
package app.lorrorix

import app.insurance.banner.BannerState
import app.insurance.banner.BasketBannerUi
import app.ui.modifier.BoxModifier
import app.ui.modifier.HtgBox
import app.ui.modifier.HtgColumnScope
import ui.modifier.onVisibilityChanged
import app.lorrorix.ui.StayNotifiedCard
import app.lorrorix.ui.thankYouOrderCard
import ui.shared.composition.HtgTimelinePriceState
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.collections.immutable.toImmutableList

internal class ContentColumnContent(
    private val state: ScreenReview.ScreenState,
    private val banner: BannerState?,
    private val onEvent: (ScreenReview.Event) -> Unit,
    private val timelinePrice: HtgTimelinePriceState
) {
    @Composable
    operator fun invoke(scope: HtgColumnScope) {

        HtgSpacer(height = HtgTheme.spacing.medium)
        OrderHeaderUi(state.header)

        PaymentTimelineUi(state.timelineItems.toImmutableList())

        if (banner != null) {
            // The visibility lambda is remembered per onEvent, so the modifier keeps the same
            // lambda across recompositions until the handler changes. Each visibility change is
            // sent as an ItemSelectedEvent carrying that visibility value.
            HtgBox(
                modifier = BoxModifier.onVisibilityChanged(
                    remember(onEvent) {
                        { visibility -> onEvent(ScreenReview.Event.ItemSelectedEvent(visibility)) }
                    }
                ),
            ) {
                BasketBannerUi(state = banner, onBuyProtectionClick = remember(onEvent) {
                    { onEvent(ScreenReview.Event.BannerClickEvent) }
                })
            }
            // This large spacer is drawn only with the banner. Without a banner, the order card
            // follows the timeline directly.
            HtgSpacer(height = HtgTheme.spacing.large)
        }

        state.orderCard?.let {
            thankYouOrderCard(orderCard = it)
        }

        HtgSpacer(height = HtgTheme.spacing.medium)

        // The stay-notified card and its spacer appear only when the flag is true.
        if (state.stayNotified) {
            StayNotifiedCard(onEvent)

            HtgSpacer(height = HtgTheme.spacing.medium)
        }

        OrderPriceUi(timelinePrice, onEvent)

        HtgSpacer(height = HtgTheme.spacing.large)

        MobilityCard(state = state, onEvent = onEvent)

        // The support block and its trailing spacer appear only when the state carries customer
        // support data.
        state.customerSupport?.let {
            CustomerSupportUI(it, onEvent)
            HtgSpacer(height = HtgTheme.spacing.medium)
        }
    }

}
