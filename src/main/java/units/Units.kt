package units

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** [px] pixels in Dp at [density]. */
fun pxToDp(px: Int, density: Density): Dp = with(density) { px.toDp() }
