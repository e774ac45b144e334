package ui.theme.component

import androidx.compose.runtime.Composable
import icons.general.getBackIcon
import icons.general.getCloseIcon
import ui.theme.AppTheme

/** The button at the start of a top bar. */
class TopBarNavigationIcon(val content: @Composable () -> Unit) {
    companion object {
        /** A close button calling [onClick]. */
        fun close(onClick: () -> Unit): TopBarNavigationIcon =
            TopBarNavigationIcon { TopBarDismissButton(AppTheme.icons.general.getCloseIcon, onClick) }

        /** A back button calling [onClick]. */
        fun back(onClick: () -> Unit): TopBarNavigationIcon =
            TopBarNavigationIcon { TopBarDismissButton(AppTheme.icons.general.getBackIcon, onClick) }
    }
}
