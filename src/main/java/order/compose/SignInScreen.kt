/*
 * Lays out a sign-in prompt as a column: a strong headline title, a medium vertical gap, then a
 * sign-in button, with medium padding below. The click handler goes straight to the button.
 */
package order.compose

import ui.modifier.background
import ui.modifier.defaultMinSize
import ui.modifier.fillMaxWidth
import ui.modifier.padding
import app.resources.StringResources
import app.ui.modifier.HtgColumn
import app.ui.modifier.ColumnModifier
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.HtgSpacer
import ui.theme.component.HtgText
import ui.theme.component.button
import ui.theme.foundation.getStrong
import androidx.compose.runtime.Composable

/**
 * onClick defaults to an empty lambda, so the button does nothing when the caller passes no
 * handler.
 */
@Composable 
fun SignInComposition(onClick: () -> Unit = {}) {
    HtgColumn(
        modifier = ColumnModifier.padding(bottom = HtgTheme.spacing.medium),
        content = {
            HtgText(
                text = stringResource(StringResources.app_booking_sign_in_title),
                style = HtgTheme.fonts.headline.getStrong(),
            )
            HtgSpacer(height = HtgTheme.spacing.medium)
            button(onClick = onClick, text = stringResource(StringResources.app_button_sign_in))
        },
    )
}
