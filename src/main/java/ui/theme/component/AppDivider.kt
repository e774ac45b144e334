package ui.theme.component

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import ui.theme.AppTheme

/** Modifier of dividers. */
typealias DividerModifier = SizeModifier2

/** Direction of a divider line. */
typealias DividerOrientation = Orientation

/** Same as [Divider]. */
@Composable
fun AppDivider(
    modifier: DividerModifier = DividerModifier,
    color: Color = AppTheme.colors.divider.color,
    thickness: Dp = AppTheme.spacing.divider,
    orientation: Orientation = Orientation.Horizontal,
) = Divider(modifier, color, thickness, orientation)
