package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import ui.modifier.ModifierWrapper

/** Modifier of spacers. */
typealias HtgSpacerModifier = SpacerModifier

/** Same as [HtgSpacer]. */
@Composable
fun AppSpacer(
    modifier: ModifierWrapper = SpacerModifier,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
) = HtgSpacer(modifier, width, height)

/** Same as [HtgSpacer]. */
@Composable
fun ThemeSpacer(
    modifier: ModifierWrapper = SpacerModifier,
    width: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
) = HtgSpacer(modifier, width, height)

/** A gap of [width] between items of a row. */
@Composable
fun HorizontalSpacer(width: Dp) = HtgSpacer(width = width)

/** A gap of [height] between items of a column. */
@Composable
fun VerticalSpacer(height: Dp) = HtgSpacer(height = height)
