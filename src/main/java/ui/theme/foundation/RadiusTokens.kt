package ui.theme.foundation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner radius of badges. */
val Radius.badge: Dp get() = small

/** Corner radius of buttons. */
val Radius.button: Dp get() = medium

/** Corner radius of cards and other containers. */
val Radius.container: Dp get() = large

/** Corner radius of images. */
val Radius.image: Dp get() = medium

/** A radius large enough to round the short side of any component fully. */
val Radius.full: Dp get() = 1000.dp
