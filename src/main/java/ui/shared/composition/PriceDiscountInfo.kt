/*
 * Shows the discount tooltip as tappable body text in the success primary color, built on the
 * app's TextModifier chain.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import ui.theme.AppTheme
import ui.theme.component.HtgText
import ui.theme.component.TextModifier
import ui.modifier.clickable
import ui.modifier.padding

/** The price's discount ([tooltip]); a tap calls [onClick]. */
@Composable
fun PriceDiscountInfo(tooltip: String, onClick: () -> Unit) {
    // clickable comes before padding in the chain, so the vertical padding is part of the tap
    // area.
    HtgText(
        text = tooltip,
        modifier = TextModifier.clickable(onClick = onClick).padding(vertical = AppTheme.spacing.medium),
        style = AppTheme.fonts.body,
        color = AppTheme.colors.getSuccess().getPrimary(),
    )
}
