package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/** Modifier of spacers. */
typealias HtgSpacerModifier = SpacerModifier

/** A gap of [width] between items of a row. */
@Composable
fun HorizontalSpacer(width: Dp) = HtgSpacer(width = width)

/** A gap of [height] between items of a column. */
@Composable
fun VerticalSpacer(height: Dp) = HtgSpacer(height = height)
