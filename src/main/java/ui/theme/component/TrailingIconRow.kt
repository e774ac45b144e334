package ui.theme.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.ui.modifier.RowScopeWrapper
import icons.general.AngleDownMediumIconAccessor
import icons.general.CloseIconAccessor
import icons.general.ErrorIconAccessor
import icons.general.WarningIconAccessor
import ui.colors.AppColors
import ui.theme.AppTheme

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
) : Function3<RowScopeWrapper, Composer, Int, Unit> {

    override fun invoke(rowScope: RowScopeWrapper, composer: Composer, changed: Int) {
        // Unlike an early return, the skip check is an if/else here, so tracing and all groups sit
        // inside the else branch.
        if (changed and 0x51 == 16 && composer.skipping) composer.skipToGroupEnd()
        else {
            if (isTraceInProgress()) traceEventStart(
                -2070786916, changed, -1,
                "com.example.ui.theme.component.getTrailingIcons.<anonymous>.<anonymous>.<anonymous> (AppTextField.kt:426)"
            )
            // Each optional icon sits in its own replaceable group, so showing or hiding one icon
            // does not shift the remembered slots of the icons after it.
            composer.startReplaceableGroup(-1846533427)
            if (showErrorIcon) {
                ItemLabel.icon(
                    ErrorIconAccessor.get(AppColors.of(AppTheme.shapes)),
                    ComponentSize.Medium16, IconSet.ErrorTint, null, null,
                    composer, 3504, 16
                )
                // A spacer follows the error icon only when some later item is shown, so no gap is
                // left after the last visible icon.
                if (showWarningIcon || showChevron || showClearButton)
                    AppSpacer(null, AppTheme.getSpacing(composer, 6).iconGap, 0.0f, composer, 0, 5)
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1846517835)
            if (showWarningIcon) {
                ItemLabel.icon(
                    WarningIconAccessor.get(AppColors.of(AppTheme.shapes)),
                    ComponentSize.Medium16, IconSet.WarningTint, null, null,
                    composer, 3504, 16
                )
                // The same rule applies here: the gap after the warning icon appears only if a
                // chevron or clear button follows.
                if (showChevron || showClearButton)
                    AppSpacer(null, AppTheme.getSpacing(composer, 6).iconGap, 0.0f, composer, 0, 5)
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1846503113)
            if (showChevron)
                ItemLabel.icon(
                    AngleDownMediumIconAccessor.get(AppColors.of(AppTheme.shapes)),
                    ComponentSize.Medium16, IconSet.ChevronTint, null, null,
                    composer, 3504, 16
                )
            composer.endReplaceableGroup()
            // The clear button is always last, so no spacer comes after it.
            if (showClearButton) {
                val clearIcon = CloseIconAccessor.get(AppColors.of(AppTheme.shapes))
                val clearContentDesc = ComponentSize.Small12
                val clearTint = IconSet.CloseTint
                composer.startReplaceableGroup(-1846489685)
                // The callback is rebuilt only when onValueChange changes or nothing is stored
                // yet; otherwise AppIconButton receives the same remembered instance on every
                // recomposition.
                val invalid = composer.changed(onValueChange)
                var clearCallback = composer.rememberedValue()
                if (invalid || clearCallback === Composer.Empty) {
                    clearCallback = ClearTextCallback(onValueChange)
                    composer.updateRememberedValue(clearCallback)
                }
                // The cast holds because only a ClearTextCallback is ever stored in this slot.
                val clearCb = clearCallback as () -> Unit
                composer.endReplaceableGroup()
                AppIconButton(
                    clearCb,
                    null, false, null, clearContentDesc, clearIcon, clearTint, null,
                    composer, 1597440, 142
                )
            }
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
