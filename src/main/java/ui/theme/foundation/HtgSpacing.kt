package ui.theme.foundation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

typealias AppSpacing = HtgSpacing

/**
 * The spacing scale for paddings and gaps.
 */
@Immutable
class HtgSpacing(
    @get:JvmName("getExtraSmall") val extraSmall: Dp = 4.dp,
    @get:JvmName("getSmall") val small: Dp = 8.dp,
    @get:JvmName("getMedium") val medium: Dp = 16.dp,
    @get:JvmName("getLarge") val large: Dp = 24.dp,
    @get:JvmName("getExtraLarge") val extraLarge: Dp = 32.dp,
    val xSmall: Dp = 2.dp,
    val regular: Dp = 12.dp,
    val standard: Dp = 16.dp,
    val xLarge: Dp = 32.dp,
    val vertical: Dp = 4.dp,
    val horizontal: Dp = 8.dp,
    val itemGap: Dp = 4.dp,
    val iconGap: Dp = 8.dp,
    val edgePadding: Dp = 16.dp,
    val topPadding: Dp = 8.dp,
    val paddingStart: Dp = 16.dp,
    val paddingEnd: Dp = 16.dp,
    val minHeight: Dp = 48.dp,
    val imageSize: Dp = 40.dp,
    val divider: Dp = 1.dp,
    val borderWidth: Dp = 1.dp,
    val hairline: Dp = 1.dp,
    val borderThickness: Dp = 1.dp,
    val strokeWidth: Dp = 2.dp,
    val indicatorThickness: Dp = 2.dp,
    val buttonHeight: Dp = 48.dp,
    val buttonHeightSmall: Dp = 36.dp,
    val buttonPaddingHorizontal: Dp = 24.dp,
    val buttonPaddingHorizontalSmall: Dp = 16.dp,
    val buttonPaddingVertical: Dp = 12.dp,
    val radioSize: Dp = 20.dp,
    val selectedDiameter: Dp = 10.dp,
    val unselectedRadius: Dp = 9.dp,
    /** Height of a spacer item between list entries. */
    val spacerHeight: Dp = 16.dp,
    /** The map's offer card: its details' padding, the gaps between their lines, the price's height. */
    val cardContentVertical: Dp = 12.dp,
    val cardContentHorizontal: Dp = 12.dp,
    val textGap: Dp = 2.dp,
    val sectionGap: Dp = 8.dp,
    val priceMinHeight: Dp = 40.dp,
    val warningPadding: Dp = 12.dp,
    /** The map's marker popup: its wish-listed heart, its loading dots, its border when not selected. */
    val wishListedHeartSize: Dp = 12.dp,
    val loadingIconSize: Dp = 12.dp,
    val unselectedBorderSize: Dp = 1.dp,
) {
    /** [small] and [medium] called as functions. */
    fun small(): Dp = small
    fun medium(): Dp = medium
    /** The checkout cards' inner paddings and gaps, and the payment icons' size. */
    val horizontalSpace: Dp get() = medium
    val verticalSpace: Dp get() = small
    val contentPadding: Dp get() = medium
    val iconWidth: Dp get() = 32.dp
    val iconHeight: Dp get() = 20.dp
    val density: Dp get() = small

    /** A border's stroke; same as [borderWidth]. */
    val stroke: Dp get() = borderWidth
}
