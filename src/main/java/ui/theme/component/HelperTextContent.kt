package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import app.ui.modifier.BoxScopeWrapper
import ui.theme.AppTheme
import ui.theme.component.HtgText as AppTextString

/**
 * Content of the helper box: shows the current helper text, or an empty text when none is set.
 */
internal class HelperTextContent(
    private val color: Long,
    private val text: MutableState<String?>,
) : Function3<BoxScopeWrapper, Composer, Int, Unit> {

    override fun invoke(boxScope: BoxScopeWrapper, composer: Composer, changed: Int) {
        // When nothing changed and skipping is allowed, the previous helper text stays as it was.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) traceEventStart(
            -717220341, changed, -1,
            "com.example.ui.theme.component.Helper.<anonymous>.<anonymous> (AppTextField.kt:483)"
        )

        // The composable text is run on the given composer, as compiled composable lambdas are.
        @Suppress("UNCHECKED_CAST")
        (helperTextContent as (Composer, Int) -> Unit)(composer, 0)

        if (isTraceInProgress()) traceEventEnd()
    }

    private val helperTextContent: @Composable () -> Unit = {
        // A null helper text becomes an empty string, so the text is always composed even when no
        // helper is set.
        val helperText = text.value ?: ""
        AppTextString(
            helperText, style = AppTheme.fonts.helper, color = Color(color.toULong()),
        )
    }
}
