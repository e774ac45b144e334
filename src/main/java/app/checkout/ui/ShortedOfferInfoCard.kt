/*
 * Renders a compact rounded card holding a padded column of two full-width texts. The
 * dates-and-guests label uses the primary font, and the price label below it uses the button font,
 * with a vertical spacer between them.
 */
package app.checkout.ui

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier
import ui.modifier.padding
import ui.modifier.fillMaxWidth
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.ModifierBuilder

@Composable
fun ShortedOfferInfoCard(
    datesGuestsLabel: String,
    priceLabel: String,
) {
    RoundedCard {
        HtgColumn(modifier = ColumnModifier.padding(HtgTheme.spacing.horizontalSpace)) {
            // One full-width modifier is built once and shared by both texts, so they stretch to
            // the same width.
            ModifierBuilder.fillMaxWidth().let { modifier ->
                HtgText(
                    text = datesGuestsLabel,
                    modifier = modifier,
                    style = HtgTheme.fonts.primary,
                )
                HtgSpacer(height = HtgTheme.spacing.verticalSpace)
                HtgText(
                    text = priceLabel,
                    modifier = modifier,
                    style = HtgTheme.fonts.button,
                )
            }
        }
    }
}
