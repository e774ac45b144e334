/*
 * Holds one shared composable list item that renders only a medium-height theme spacer.
 */
package settings.list

import androidx.compose.runtime.Composable
import app.ui.modifier.LazyItemScope2
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgSpacer

object SettingsSingletons {
    val itemContent: @Composable (LazyItemScope2.() -> Unit) = {
        HtgSpacer(height = HtgTheme.spacing.medium)
    }
}
