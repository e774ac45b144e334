/*
 * Draws an offer's price block from a MapMarkers value. compositionPrice takes a plain Compose
 * Modifier. CompositionPrice takes the app's wrapper and extracts its Compose modifier before
 * delegating. The texts stack in one column aligned to the end edge, and each optional text
 * appears only when its value is non-null.
 */
package ui.shared.composition

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.theme.AppTheme
import ui.theme.component.HtgText
import ui.theme.foundation.accent
import ui.theme.foundation.normal

/**
 * An offer's price block: the label, the discount with the struck-through former price (tapping it
 * calls [onDiscountInfoClick]), the price, and the price mode below. [Empty][MapMarkers.Empty]
 * shows nothing.
 */
@Composable
fun compositionPrice(
    priceInfo: MapMarkers,
    onDiscountInfoClick: () -> Unit = {},
    showDiscount: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // Empty returns before anything is composed, so the block takes no space.
    val content = priceInfo as? MapMarkers.Content ?: return
    val fonts = AppTheme.fonts
    Column(modifier = modifier, horizontalAlignment = Alignment.End) {
        content.label?.let { HtgText(text = it, style = fonts.small.faded) }
        val discount = content.discount
        // Both conditions must hold. Discount.of yields null without a discount label, so such
        // prices get no row.
        if (showDiscount && discount != null) {
            // The whole row is the tap target, so tapping either the discount label or the struck
            // price calls onDiscountInfoClick.
            Row(
                modifier = Modifier.clickable(onClick = onDiscountInfoClick),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemGap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HtgText(text = discount.label, style = fonts.small.strong, color = AppTheme.colors.accent.normal)
                discount.strikedPrice?.let {
                    // Keeps the small faded style and adds the line-through.
                    HtgText(text = it, style = fonts.small.faded.copy(lineThrough = true))
                }
            }
        }
        // A booked-out price keeps the bold style but is faded.
        HtgText(text = content.price, style = if (content.isBookedOut) fonts.bold.faded else fonts.bold)
        content.subLabel?.let { HtgText(text = it, style = fonts.small.faded) }
    }
}

/** [compositionPrice] on the app's modifier chain. */
@Composable
fun CompositionPrice(prices: MapMarkers, onDiscountInfoClick: () -> Unit, modifier: ui.modifier.ModifierWrapper) =
    compositionPrice(prices, onDiscountInfoClick, modifier = ui.modifier.extractModifier(modifier))
