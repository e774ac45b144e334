package ui.theme.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.ui.modifier.BoxScopeWrapper
import ui.theme.AppTheme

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

        // A null helper text becomes an empty string, so the text is always composed even when no
        // helper is set.
        val helperText = text.value ?: ""
        AppTextString(
            helperText, null, AppTheme.getFonts(composer, 6).helper, color, 0L, null, null, null, 0L, null, 0, 0L,
            0, false, 0, 0, null, null, composer, 0, 0, 262130,
        )

        if (isTraceInProgress()) traceEventEnd()
    }
}
