package ui.theme.foundation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** A shape with all corners rounded by this radius. */
fun Dp.roundedShape(): RoundedCornerShape = RoundedCornerShape(this)
