package ui.theme.component

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * How an icon is tinted.
 */
@Immutable
sealed interface IconSet {
    val tint: Color
        @Composable get

    /** Tinted with the surrounding content color. */
    data object Default : IconSet {
        override val tint: Color
            @Composable get() = LocalContentColor.current
    }

    /** Tinted with one fixed [color]. */
    data class Solid(val color: Color) : IconSet {
        override val tint: Color
            @Composable get() = color
    }
}
