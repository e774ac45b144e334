/*
 * Lays out a bought add-on's confirmation: a row with the insurer's logo beside the header in
 * title style, then, after a medium gap, the message in body style.
 */
package app.insurance.banner

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgColumn
import app.ui.modifier.HtgRow
import ui.theme.AppTheme
import ui.theme.component.ComponentSize
import ui.theme.component.HtgIcon
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText

/** The confirmation of a bought add-on, under its insurer's logo. */
@Composable
internal fun OfferBannerUi(state: OfferBannerState) {
    HtgColumn {
        HtgRow {
            HtgIcon(icon = state.logo, size = ComponentSize.XLarge24)
            HtgSpacer(width = AppTheme.spacing.small)
            HtgText(state.header, style = AppTheme.fonts.title)
        }
        // Vertical gap between the logo row and the message.
        HtgSpacer(height = AppTheme.spacing.medium)
        HtgText(state.message, style = AppTheme.fonts.body)
    }
}
