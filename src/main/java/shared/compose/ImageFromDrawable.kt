package shared.compose

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** The app's drawable [id] as an image to draw. */
@Composable
fun imageFromDrawable(@DrawableRes id: Int): Painter = painterResource(id)
