package app.ui.modifier

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier

/**
 * A row that wraps its children onto the next line when they don't fit; the children get the
 * app's row scope, so they can align themselves vertically.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HtgFlowRow(
    modifier: ModifierWrapper = RowModifier,
    horizontalArrangement: androidx.compose.foundation.layout.Arrangement.Horizontal = androidx.compose.foundation.layout.Arrangement.Start,
    verticalArrangement: androidx.compose.foundation.layout.Arrangement.Vertical = androidx.compose.foundation.layout.Arrangement.Top,
    content: @Composable RowScopeWrapper.() -> Unit,
) {
    FlowRow(modifier = modifier.extractModifier(), horizontalArrangement = horizontalArrangement, verticalArrangement = verticalArrangement) {
        val scope = remember(this) { RowScopeWrapper(this) }
        scope.content()
    }
}
