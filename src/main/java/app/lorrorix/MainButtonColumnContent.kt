/*
 * Renders the screen's primary button with a medium spacer above and below it. Pressing the button
 * sends the primary click event to the handler given at construction.
 */
package app.lorrorix

import app.resources.StringResources
import app.ui.modifier.HtgColumnScope
import ui.theme.AppTheme as HtgTheme
import ui.theme.stringResource
import ui.theme.component.ButtonModifier
import ui.theme.component.HtgButton
import ui.theme.component.HtgSpacer
import ui.theme.foundation.layoutDimensions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class MainButtonColumnContent(
    private val onEvent: (ScreenReview.Event) -> Unit
) {
    @Composable
    operator fun invoke(scope: HtgColumnScope) {
        HtgSpacer(height = HtgTheme.spacing.medium)
        HtgButton(
            // Padding and width helpers are provided by the button modifier's companion scope
            modifier = ButtonModifier.run {
                // Padding is applied before the width is filled, using the layout's horizontal
                // padding.
                padding(layoutDimensions().horizontalPadding).fillMaxWidth()
            },
            text = stringResource(StringResources.app_order_thank_you_label_main_button),
            click = remember(onEvent) {
                { onEvent(ScreenReview.Event.PrimaryClickEvent) }
            },
        )
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
}
