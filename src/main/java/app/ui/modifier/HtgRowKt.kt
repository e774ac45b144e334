/*
 * Wraps Compose's Row so callers pass the app's own modifier types and write children against
 * RowScopeWrapper instead of RowScope. Both overloads turn the modifier into a Compose modifier
 * with extractModifier and pass the arrangement and alignment to Row unchanged.
 */
package app.ui.modifier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import ui.modifier.ChainableModifier
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier

/**
 * The defaults match Row's own: start arrangement and top alignment, with
 * ChainableModifier.DEFAULT as the modifier.
 */
@Composable
fun HtgRow(
    modifier: ChainableModifier = ChainableModifier.DEFAULT,
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    vertical: Alignment.Vertical = Alignment.Top,
    content: @Composable (RowScopeWrapper.() -> Unit),
) {
    return Row(
        modifier = modifier.extractModifier(),
        horizontalArrangement = horizontal,
        verticalAlignment = vertical,
    ) {
        // remember has no keys, so the wrapper is built around this RowScope once and the same
        // instance goes to content on every recomposition.
        content(
            remember { RowScopeWrapper(this) }
        )
    }
}

/** [HtgRow] under the argument names of the row modifiers' callers. */
@Composable
fun HtgRow(
    modifier: ModifierWrapper,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable (RowScopeWrapper.() -> Unit),
) = Row(modifier.extractModifier(), horizontalArrangement, verticalAlignment) { content(remember { RowScopeWrapper(this) }) }
