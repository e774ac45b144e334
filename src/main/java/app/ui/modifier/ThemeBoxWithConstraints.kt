package app.ui.modifier

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import ui.modifier.extractModifier

/**
 * A [BoxWithConstraints] that takes a [ModifierImpl] and exposes its constraints
 * to [content] through a [BoxWithConstraintsScopeWrapper].
 *
 * @param modifier A modifier to apply to the layout.
 * @param alignment The alignment of the content within the layout.
 * @param propagateMinConstraints Whether to propagate the minimum constraints of this layout to its children.
 * @param content The content of the layout.
 */
@Composable
public fun ThemeBoxWithConstraints(
    modifier: ModifierImpl = ModifierImpl,
    alignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    content: @Composable BoxWithConstraintsScopeWrapper.() -> Unit
) {
    // The ModifierImpl is converted to a Compose Modifier once per recomposition, before it
    // reaches BoxWithConstraints.
    BoxWithConstraints(
        modifier = modifier.extractModifier(),
        contentAlignment = alignment,
        propagateMinConstraints = propagateMinConstraints,
        content = {
            val scope = remember(this) {
                BoxWithConstraintsScopeWrapper(this)
            }
            content(scope)
        }
    )
}
