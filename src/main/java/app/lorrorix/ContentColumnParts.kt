package app.lorrorix

import androidx.compose.runtime.Composable
import ui.shared.HtgTimelinePriceScreenEvent
import ui.shared.composition.HtgTimelinePriceState

// The page's parts in the forms its content column (ContentColumnContent) calls them.

/** The order's price; its toggle sends none of the column's events, as on [LorroRixScreen]. */
@JvmName("orderPriceOfColumn")
@Composable
internal fun OrderPriceUi(timelinePrice: HtgTimelinePriceState, onEvent: (ScreenReview.Event) -> Unit) =
    OrderPriceUi(timelinePrice, onEvent = { _: HtgTimelinePriceScreenEvent -> })

/** The transfers card of the page [ScreenReview.ScreenState.page]. */
@Composable
internal fun MobilityCard(state: ScreenReview.ScreenState, onEvent: (ScreenReview.Event) -> Unit) =
    MobilityCard(state.page, onEvent)
