package ui.theme.component

import androidx.compose.runtime.Composable
import icons.IconProvider

/**
 * The icon as the top bar's dismiss button: a plain icon button that calls [onClick].
 */
@Composable
internal fun IconProvider.dismissButton(onClick: () -> Unit) {
    HtgIconButton(
        onClick = onClick,
        icon = this,
        iconSet = IconSet.Primary,
    )
}
