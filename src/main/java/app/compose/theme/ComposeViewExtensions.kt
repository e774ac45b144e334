package app.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import theme.isNightModeOn
import ui.theme.ThemeFactory

fun ComposeView.setThemedContent(content: @Composable () -> Unit) {
    setContent {
        // getColors receives true when night mode is off.
        ThemeFactory.CreateTheme(
            ThemeFactory.getColors(!context.resources.configuration.isNightModeOn())) { content() }
    }
}
