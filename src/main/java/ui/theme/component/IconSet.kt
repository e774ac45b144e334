package ui.theme.component

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ui.theme.AppTheme
import ui.theme.foundation.error
import ui.theme.foundation.normal
import ui.theme.foundation.primary
import ui.theme.foundation.warning

/** How an icon is tinted. */
typealias IconTint = IconSet

/** How an icon is tinted. */
typealias HtgIconTint = IconSet

/** Tints an icon with one fixed [color]. */
fun IconTint(color: Color): IconSet = IconSet.Solid(color)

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

    /** The brand's primary color. */
    data object Primary : IconSet {
        override val tint: Color
            @Composable get() = AppTheme.colors.primary.normal
    }

    /** The secondary (muted) content color. */
    data object Secondary : IconSet {
        override val tint: Color
            @Composable get() = AppTheme.colors.neutral.emphasis
    }

    /** Content that cannot be used right now. */
    data object Disabled : IconSet {
        override val tint: Color
            @Composable get() = AppTheme.colors.neutral.disabled
    }

    /** Icons of selectable buttons, in the primary color. */
    data object Selectable : IconSet {
        override val tint: Color
            @Composable get() = AppTheme.colors.primary.normal
    }

    /** The error icon of an input field. */
    data object ErrorTint : IconSet {
        override val tint: Color
            @Composable get() = AppTheme.colors.error.normal
    }

    /** The warning icon of an input field. */
    data object WarningTint : IconSet {
        override val tint: Color
            @Composable get() = AppTheme.colors.warning.normal
    }

    /** The clear (close) button of an input field. */
    data object CloseTint : IconSet {
        override val tint: Color
            @Composable get() = AppTheme.colors.neutral.content
    }

    /** The drop-down chevron of an input field. */
    data object ChevronTint : IconSet {
        override val tint: Color
            @Composable get() = AppTheme.colors.neutral.content
    }
}
