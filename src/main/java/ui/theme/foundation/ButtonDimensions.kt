package ui.theme.foundation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.AppTheme

/**
 * Sizes shared by every button, whatever its variation and size.
 */
@Immutable
class ButtonDimensions(
    /** Buttons never get narrower than this. */
    val buttonMinWidth: Dp = 64.dp,
    /** Padding of Material's own button content slot; the content row adds the variation's. */
    val buttonPadding: Dp = 0.dp,
    /** Gap between a button's icon and its text. */
    val iconGap: Dp = 8.dp,
)

private val defaultButtonDimensions = ButtonDimensions()

/** The theme's button dimensions. */
val AppTheme.dimensions: ButtonDimensions get() = defaultButtonDimensions
