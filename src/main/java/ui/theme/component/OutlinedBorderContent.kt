package ui.theme.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Shape

/**
 * Draws the outlined border of the text field, using the same thickness when focused and unfocused.
 */
internal class OutlinedBorderContent(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val colors: TextFieldColors,
    private val shape: Shape,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the changed bits report no parameter change and the composer allows
        // skipping; the previous output is then kept as it was.
        if (changed and 0b1011 == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Tracing runs only while a trace is in progress, and this start is paired with the end at
        // the bottom.
        if (isTraceInProgress()) traceEventStart(
            -2089805831, changed, -1,
            "com.example.ui.theme.component.ForkedOutlinedTextField.<anonymous>.<anonymous> (AppTextField.kt:569)"
        )

        // The same borderThickness value is passed for both the focused and the unfocused width,
        // so gaining focus never thickens the border.
        // The composable border is run on the given composer, as compiled composable lambdas are.
        @Suppress("UNCHECKED_CAST")
        (borderBox as (Composer, Int) -> Unit)(composer, 0)

        if (isTraceInProgress()) traceEventEnd()
    }

    @OptIn(ExperimentalMaterialApi::class)
    private val borderBox: @Composable () -> Unit = {
        TextFieldDefaults.BorderBox(
            enabled,
            isError,
            interactionSource,
            colors,
            shape,
            AppTextFieldDefaults.BorderThichness,
            AppTextFieldDefaults.BorderThichness,
        )
    }
}
