package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.modifier.RowScopeWrapper
import icons.general.getAngleDownMediumIcon
import icons.general.getCloseIcon
import icons.general.getErrorIcon
import icons.general.getWarningIcon
import ui.theme.AppTheme
import ui.theme.component.HtgSpacer as AppSpacer

/**
 * Row content of the trailing icons: error, warning and chevron icons separated by spacers,
 * followed by an optional button that clears the text.
 */
internal class TrailingIconRow(
    private val showErrorIcon: Boolean,
    private val showWarningIcon: Boolean,
    private val showChevron: Boolean,
    private val showClearButton: Boolean,
    private val onValueChange: (String) -> Unit,
) {

    @Composable
    fun invoke(rowScope: RowScopeWrapper) {
        run {
            // Each optional icon sits in its own conditional group, so showing or hiding one icon
            // does not shift the remembered slots of the icons after it.
            if (showErrorIcon) {
                ItemLabel(
                    AppTheme.icons.general.getErrorIcon,
                    ComponentSize.Medium16, IconSet.ErrorTint, null
                )
                // A spacer follows the error icon only when some later item is shown, so no gap is
                // left after the last visible icon.
                if (showWarningIcon || showChevron || showClearButton)
                    AppSpacer(width = AppTheme.spacing.iconGap)
            }
            if (showWarningIcon) {
                ItemLabel(
                    AppTheme.icons.general.getWarningIcon,
                    ComponentSize.Medium16, IconSet.WarningTint, null
                )
                // The same rule applies here: the gap after the warning icon appears only if a
                // chevron or clear button follows.
                if (showChevron || showClearButton)
                    AppSpacer(width = AppTheme.spacing.iconGap)
            }
            if (showChevron)
                ItemLabel(
                    AppTheme.icons.general.getAngleDownMediumIcon,
                    ComponentSize.Medium16, IconSet.ChevronTint, null
                )
            // The clear button is always last, so no spacer comes after it.
            if (showClearButton) {
                val clearIcon = AppTheme.icons.general.getCloseIcon
                val clearContentDesc = ComponentSize.Small12
                val clearTint = IconSet.CloseTint
                // The callback is rebuilt only when onValueChange changes; otherwise AppIconButton
                // receives the same remembered instance on every recomposition.
                val clearCb: () -> Unit = remember(onValueChange) { ClearTextCallback(onValueChange) }
                AppIconButton(
                    onClick = clearCb,
                    size = clearContentDesc, icon = clearIcon, color = clearTint
                )
            }
        }
    }
}
