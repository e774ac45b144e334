/*
 * Holds one shared composable lambda that draws a themed spacer as a lazy-list item.
 */
package app.navigation

import androidx.compose.runtime.Composable
import app.ui.modifier.LazyItemScope2
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer as AppSpacer

internal object LegalScreenSingletons {
    val spacerItem: @Composable LazyItemScope2.() -> Unit = {
        AppSpacer(height = AppTheme.spacing.spacerHeight)
    }
}
