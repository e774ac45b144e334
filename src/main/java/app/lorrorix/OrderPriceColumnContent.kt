/*
 * Renders the price timeline, then a row holding a flat button that sends the offer costs event
 * when pressed. The click lambda is remembered per onEvent, so the button keeps the same lambda
 * across recompositions until the handler changes.
 */
package app.lorrorix

import app.resources.StringResources
import app.ui.modifier.HtgColumnScope
import app.ui.modifier.HtgRow
import ui.shared.composition.CompositionTimelinePrice
import ui.shared.composition.HtgTimelinePriceState
import ui.theme.stringResource
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgButton
import ui.theme.component.HtgSpacer
import ui.theme.component.SpacerModifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class OrderPriceColumnContent(
    private val timelinePrice: HtgTimelinePriceState,
    private val onEvent: (ScreenReview.Event) -> Unit
) {

    @Composable
    operator fun invoke(scope: HtgColumnScope) {
        // The price timeline has no click action here
        CompositionTimelinePrice(timelinePrice, {})

        HtgRow {
            // The spacer weighted 1f takes all free width in the row, which pushes the button to
            // the row's end.
            HtgSpacer(modifier = SpacerModifier.weight(1f))
            HtgButton(
                text = stringResource(StringResources.app_booking_offer_costs_and_cancellation_cta),
                v = ButtonVariation.Flat,
                click = remember(onEvent) {
                    { onEvent(ScreenReview.Event.OfferCostsEvent) }
                },
            )
        }

    }
}
