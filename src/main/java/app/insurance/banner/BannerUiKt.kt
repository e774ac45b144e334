/*
 * Draws the purchase banner from a BannerUiState. It shows a section title above a rounded,
 * bordered card. The card has the header on top and a body below with the offer title and price on
 * one row, optional rich text, and an outlined buy button. BannerUi builds the outer frame and
 * passes the same state and click callback to Body, where only the button invokes it.
 */
package app.insurance.banner

import androidx.compose.runtime.Composable
import app.ui.modifier.ColumnModifier
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgRow
import ui.modifier.border
import ui.modifier.clip
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import ui.theme.AppTheme
import ui.theme.component.ButtonModifier
import ui.theme.component.ButtonVariation
import ui.theme.component.HtgSpacer as AppSpacer
import ui.theme.component.HtgText as AppText
import ui.theme.component.SpacerModifier
import ui.theme.component.button
import ui.theme.foundation.roundedShape

@Composable
fun BannerUi(state: BannerUiState, onBuyClick: () -> Unit) {
    HtgColumn {
        AppText(state.sectionTitle, style = AppTheme.fonts.title)
        AppSpacer(height = AppTheme.spacing.large)

        // Clip and border use the same rounded shape, so the header content is cut along the
        // corner the border traces.
        HtgColumn(
            modifier = ColumnModifier.fillMaxWidth().clip(roundedShape(AppTheme.radius.medium)).border(
                AppTheme.spacing.divider,
                AppTheme.colors.surface.border,
                roundedShape(AppTheme.radius.medium),
            ),
        ) {
            BannerHeaderUi(state.headerUiState)

            Body(state, onBuyClick)
        }
    }
}

@Composable
private fun Body(state: BannerUiState, onBuyClick: () -> Unit) {
    HtgColumn(ColumnModifier.fillMaxWidth().padding(AppTheme.spacing.large)) {
        HtgRow {
            AppText(state.bodyTitle, style = AppTheme.fonts.bodyBold)
            // The weighted spacer takes all leftover width, pushing the price to the row's right
            // edge.
            AppSpacer(modifier = SpacerModifier.weight(1F))
            AppText(state.bodyPrice, style = AppTheme.fonts.bodyBold)
        }
        // The spacer and text appear only for non-null content, so a missing body leaves no extra
        // gap.
        state.bodyContent?.let { content ->
            AppSpacer(height = AppTheme.spacing.medium)
            AppText(content, style = AppTheme.fonts.subtitle)
        }
        AppSpacer(height = AppTheme.spacing.large)

        button(
            onClick = onBuyClick,
            text = state.buttonTitle,
            variation = ButtonVariation.PrimaryOutline,
            modifier = ButtonModifier.fillMaxWidth(),
        )
    }
}
