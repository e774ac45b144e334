/*
 * Wraps top-bar buttons as composable content lambdas: close and back delegate drawing to the icon
 * provider's dismissButton, while the share action builds an IconButton around a share icon tinted
 * with IconSet.Primary. The remember helpers keep one instance per onClick value across
 * recompositions.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import icons.IconProvider
import icons.general.getBackIcon
import icons.general.getCloseIcon
import icons.general.getShareIcon
import ui.theme.AppTheme as HtgTheme

internal sealed class ButtonStyles(val content: @Composable (() -> Unit)) {

    internal class CloseButton(onClick: () -> Unit) : ButtonStyles(
        content = buildContent(HtgTheme.icons.general.getCloseIcon, onClick),
    )

    internal class BackButton(onClick: () -> Unit) : ButtonStyles(
        content = buildContent(HtgTheme.icons.general.getBackIcon, onClick),
    )

    /** A top bar's action: share. */
    internal class ActionButton(onClick: () -> Unit) : ButtonStyles(
        content = {
            androidx.compose.material3.IconButton(onClick = onClick) {
                HtgIcon(HtgTheme.icons.general.getShareIcon, tint = IconSet.Primary)
            }
        },
    )

    companion object {
        // Unlike the remember helpers, this creates a new ActionButton on every call.
        fun action(onClick: () -> Unit): ActionButton = ActionButton(onClick)

        // The icon provider is read when the button is constructed, not when the content runs, and
        // the lambda only forwards onClick to it.
        private fun buildContent(
            type: IconProvider,
            onClick: () -> Unit,
        ): @Composable (() -> Unit) =
            {
                type.dismissButton(
                    onClick = onClick,
                )
            }

        @Composable
        fun rememberBackButton(onClick: () -> Unit): BackButton =
            remember(onClick) { BackButton(onClick) }

        @Composable
        fun rememberCloseButton(onClick: () -> Unit): CloseButton =
            remember(onClick) { CloseButton(onClick) }
    }
}
