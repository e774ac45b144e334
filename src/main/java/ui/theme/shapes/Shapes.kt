/*
 * Builds rounded shapes from the radius scale in LocalRadius.
 */
package ui.theme.shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Shape
import ui.theme.foundation.LocalRadius

/**
 * Rounded shapes built from the theme's radius scale.
 */
object Shapes {
    /**
     * Reads only the composition local, so each read makes a new RoundedCornerShape that follows
     * whatever radius scale is provided.
     */
    val small: Shape
        @Composable @ReadOnlyComposable get() = RoundedCornerShape(LocalRadius.current.small)

    val medium: Shape
        @Composable @ReadOnlyComposable get() = RoundedCornerShape(LocalRadius.current.medium)

    val large: Shape
        @Composable @ReadOnlyComposable get() = RoundedCornerShape(LocalRadius.current.large)
}
