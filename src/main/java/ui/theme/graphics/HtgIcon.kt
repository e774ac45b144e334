package ui.theme.graphics

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter

/** [icon] to paint. */
@Composable
fun htgIcon(icon: ImageVector): Painter = rememberVectorPainter(icon)
