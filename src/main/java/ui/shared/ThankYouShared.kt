package ui.shared

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn
import mobility.compositionMobility
import ui.shared.composition.CompositionTimelinePrice
import ui.shared.composition.HtgTimelinePriceState

/** What the price summary sends: a tap on the price, which opens or closes its breakdown. */
sealed class HtgTimelinePriceScreenEvent {
    data object TogglePriceDetails : HtgTimelinePriceScreenEvent()
}

/** The price summary of [timelineState]. */
@Composable
fun HtgTimelinePrice(timelineState: HtgTimelinePriceState, onEvent: (HtgTimelinePriceScreenEvent) -> Unit) =
    CompositionTimelinePrice(timelineState, { onEvent(HtgTimelinePriceScreenEvent.TogglePriceDetails) })

/** The transfers card; its button calls [onClick]. */
@Composable
fun HintedMobilityWrapperBody(onClick: () -> Unit) = HtgColumn { compositionMobility(onClick) }
