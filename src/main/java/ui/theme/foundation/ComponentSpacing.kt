package ui.theme.foundation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Fixed sizes of the control components (buttons, radio buttons, tabs, text fields), read through
// the theme's spacing like the rest of the scale.

/** Width of component outlines, such as the outlined button's border. */
val HtgSpacing.borderWidth: Dp get() = 1.dp

val HtgSpacing.buttonHeight: Dp get() = 48.dp
val HtgSpacing.buttonHeightSmall: Dp get() = 32.dp
val HtgSpacing.buttonPaddingVertical: Dp get() = 8.dp
val HtgSpacing.buttonPaddingHorizontal: Dp get() = 24.dp
val HtgSpacing.buttonPaddingHorizontalSmall: Dp get() = 16.dp

/** Outer size of a radio button. */
val HtgSpacing.radioSize: Dp get() = 20.dp
/** Diameter of the dot of a selected radio button. */
val HtgSpacing.selectedDiameter: Dp get() = 12.dp
/** Dot radius of an unselected radio button: no dot. */
val HtgSpacing.unselectedRadius: Dp get() = 0.dp
/** Ring width of a radio button. */
val HtgSpacing.strokeWidth: Dp get() = 2.dp

/** Start and end padding of a scrollable tab row. */
val HtgSpacing.edgePadding: Dp get() = 16.dp
/** Height of the selected tab's indicator line. */
val HtgSpacing.indicatorThickness: Dp get() = 2.dp

/** Gap between the stars of a rating. */
val HtgSpacing.starSpacing: Dp get() = 2.dp

// Text fields.
val HtgSpacing.borderThickness: Dp get() = 1.dp
val HtgSpacing.paddingStart: Dp get() = 16.dp
val HtgSpacing.paddingEnd: Dp get() = 12.dp
val HtgSpacing.minHeight: Dp get() = 56.dp
val HtgSpacing.topPadding: Dp get() = 8.dp

/** Corner radius of buttons. */
val Radius.button: Dp get() = medium

/** The elevation of raised components such as the primary pill button. */
val Elevation.value: Dp get() = small

/** A rounded-corner shape with this radius on every corner. */
fun Dp.roundedShape() = roundedShape(this)
