/*
 * Draws a placeholder over a sized wrapper's content when visible is true. The composable
 * placeholder reads the theme's placeholder colour and shimmer highlight and passes them to
 * applyPlaceholder, which chains drawPlaceholder onto the holder's modifier.
 */
package ui.modifier

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import placeholder.PlaceholderEffect
import placeholder.drawPlaceholder
import placeholder.highlight
import ui.theme.AppTheme

/**
 * The default shape rounds every corner by 8dp.
 */
@Composable
fun <T : SizeModifier<T>> T.placeholder(
    visible: Boolean,
    shape: Shape = RoundedCornerShape(8.dp)
): T {
    return this.applyPlaceholder(
        visible,
        AppTheme.colors.placeholder.color,
        shape,
        PlaceholderEffect.highlight(AppTheme.colors.placeholder.shimmer)
    )
}

/**
 * Not composable, so colour, shape and effect must be passed explicitly; callable where no theme
 * is available.
 */
fun <T : SizeModifier<T>> T.applyPlaceholder(
    visible: Boolean,
    color: Color,
    shape: Shape,
    animation: PlaceholderEffect
): T {
    return updateModifier {
        it.drawPlaceholder(visible, color, shape, animation)
    }
}
