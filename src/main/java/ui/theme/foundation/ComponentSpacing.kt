package ui.theme.foundation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Fixed sizes of the control components that the spacing scale does not hold.

/** Buttons never get narrower than this. */
val HtgSpacing.buttonMinWidth: Dp get() = 64.dp

/** Padding of Material's own button content slot; the content row adds the variation's. */
val HtgSpacing.buttonPadding: Dp get() = 0.dp

/** Gap between the stars of a rating. */
val HtgSpacing.starSpacing: Dp get() = 2.dp

/** The elevation of raised components such as the primary pill button. */
val Elevation.value: Dp get() = small

/** A rounded-corner shape with this radius on every corner. */
fun Dp.roundedShape() = roundedShape(this)
