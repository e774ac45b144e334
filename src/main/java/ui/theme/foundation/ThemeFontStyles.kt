package ui.theme.foundation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** This style in its strong weight. */
@Composable
fun ThemeFont.bold(): ThemeFont = getStrong()

/** This style in the muted grey of secondary text. */
fun ThemeFont.muted(): ThemeFont = withColor(Color.Gray)

fun htgRoundedShape(radius: Dp): Shape = RoundedCornerShape(radius)
