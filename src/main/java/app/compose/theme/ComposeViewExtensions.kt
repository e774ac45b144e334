/*
 * Sets a ComposeView's content inside the app theme, picking colors by whether the view's current
 * configuration has night mode on.
 */
package app.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import theme.isNightModeOn
import ui.theme.AppThemeFactory

fun ComposeView.setThemedContent(content: @Composable () -> Unit) {
    setContent {
        // getColors receives true when night mode is on.
        AppThemeFactory.create(
            AppThemeFactory.getColors(context.resources.configuration.isNightModeOn())) { content() }
    }
}
