/*
 * Renders a price summary as a single column, reading everything from the state. A total row puts
 * its label first and the price at the end, then draws one bold title and price row for each entry
 * in state.priceRows. If state.timelineSteps is not empty, a divider and a timeline follow. Both
 * the timeline indicator and each item's status are computed from the same state.currentStep, so
 * the two stay in step.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import app.resources.R
import app.ui.modifier.HtgColumn as AppColumn
import app.ui.modifier.AppRow
import app.ui.modifier.ModifierChain
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.HtgText as AppText
import ui.theme.component.Divider
import ui.theme.component.SpacerModifier
import ui.theme.component.TextModifier
import ui.theme.component.itemStatus
import ui.theme.component.timeline
import ui.theme.component.timelineContent
import ui.theme.component.timelineIndicatorFirstLineCenter
import ui.theme.stringResource

@Composable
fun CompositionTimelinePrice(
    state: HtgTimelinePriceState,
    onToggleExpandPriceDetails: () -> Unit = {},
    modifier: ui.modifier.ModifierWrapper = ModifierChain.DEFAULT,
) = AppColumn(modifier) {
    AppRow {
        AppText(
            text = stringResource(R.string.app_booking_offer_price_total_label),
            style = AppTheme.fonts.regular,
        )
        // Pushes the price to the end of the row
        AppSpacer(SpacerModifier.weight(1f))
        // The toggle callback is passed straight through to compositionPrice, and the discount is
        // not shown in this total row.
        compositionPrice(state.price, onToggleExpandPriceDetails, showDiscount = false)
    }

    AppSpacer(height = AppTheme.spacing.medium)

    if (state.priceRows.isNotEmpty()) {
        // Each entry is destructured into its first two components, title and price.
        state.priceRows.forEach { (title, price) ->
            AppColumn {
                AppRow {
                    // Weight 1f makes the title take the leftover width, which pushes the price to
                    // the row's end.
                    AppText(
                        text = title,
                        style = AppTheme.fonts.bold,
                        modifier = TextModifier.weight(1f)
                    )
                    AppText(text = price, style = AppTheme.fonts.bold)
                }
                // The spacer is added after every row, including the last one.
                AppSpacer(height = AppTheme.spacing.medium)
            }
        }
    }

    // The divider and the timeline are skipped entirely when there are no steps.
    if (state.timelineSteps.isNotEmpty()) {
        Divider()
        AppSpacer(height = AppTheme.spacing.medium)

        timeline(
            specificItemIndicator = { scope, item ->
                timelineIndicatorFirstLineCenter(
                    scope,
                    item,
                    font = AppTheme.fonts.bold,
                    index = state.currentStep
                )
            },
            content = {
                state.timelineSteps.forEachIndexed { index, (label, value) ->
                    timelineContent(
                        startText = label,
                        endText = value,
                        type = itemStatus(
                            index = index,
                            currentIndex = state.currentStep
                        ),
                    )
                }
            },
        )
    }
}
