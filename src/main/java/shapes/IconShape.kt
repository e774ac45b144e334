package shapes

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import ui.theme.shapes.Shapes

/** The shape of a plain icon: the theme's small rounded shape. */
@Composable
fun iconShape(shapes: Shapes): Shape = shapes.small
