package shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/** An image drawn through a [Painter], e.g. one loaded from a drawable resource. */
interface VectorSource {
    val painter: Painter
        @Composable get
}
