package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import colors.HtgColors
import icons.IconProvider
import icons.general.BackIcon
import icons.general.CloseIcon
import ui.theme.AppTheme as HtgTheme

/**
 * Each subclass fixes its icon and builds its composable content once, when it is constructed.
 */
internal sealed class ButtonStyles(val content: @Composable (() -> Unit)) {

    internal class CloseButton(onClick: () -> Unit) : ButtonStyles(
        content = buildContent(CloseIcon.getIcon(HtgColors.of(HtgTheme.shapes)), onClick),
    )

    internal class BackButton(onClick: () -> Unit) : ButtonStyles(
        content = buildContent(BackIcon.getIcon(HtgColors.of(HtgTheme.shapes)), onClick),
    )

    companion object {
        private fun buildContent(
            type: IconProvider,
            onClick: () -> Unit,
        ): @Composable (() -> Unit) =
            {
                type.dismissButton(
                    onClick = onClick,
                )
            }

        /**
         * Keyed only on onClick, so a new lambda instance on each recomposition builds a new
         * BackButton, and an unchanged one keeps the first instance.
         */
        @Composable
        fun rememberBackButton(onClick: () -> Unit): BackButton =
            remember(onClick) { BackButton(onClick) }

        /**
         * Same keying as rememberBackButton.
         */
        @Composable
        fun rememberCloseButton(onClick: () -> Unit): CloseButton =
            remember(onClick) { CloseButton(onClick) }
    }
}
