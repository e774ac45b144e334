package ui.theme.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import app.ui.modifier.BoxScopeWrapper
import app.ui.modifier.appRow

/**
 * Box content of the trailing icons: a vertically centered row holding the icons.
 */
internal class TrailingIconBox(
    private val showErrorIcon: Boolean,
    private val showWarningIcon: Boolean,
    private val showChevron: Boolean,
    private val showClearButton: Boolean,
    private val onValueChange: (String) -> Unit,
) : Function3<BoxScopeWrapper, Composer, Int, Unit> {

    override fun invoke(boxScope: BoxScopeWrapper, composer: Composer, changed: Int) {
        // When nothing changed and skipping is allowed, the existing row is kept without
        // rebuilding it.
        if (changed and 0x51 == 16 && composer.skipping) composer.skipToGroupEnd()
        else {
            if (isTraceInProgress()) traceEventStart(
                1435536754, changed, -1,
                "com.example.ui.theme.component.getTrailingIcons.<anonymous>.<anonymous> (AppTextField.kt:425)"
            )
            // The row centres the icons vertically. Its content lambda is keyed by the same number
            // TrailingIconRow traces with, and a new TrailingIconRow is built on each call, so
            // flag changes reach the row.
            appRow(
                null, null, Alignment.CenterVertically,
                composableLambda(
                    composer, -2070786916, true,
                    TrailingIconRow(
                        showErrorIcon, showWarningIcon, showChevron, showClearButton,
                        onValueChange,
                    )
                ),
                composer, 3456, 3
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
