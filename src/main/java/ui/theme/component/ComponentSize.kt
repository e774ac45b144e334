/*
 * Holds a closed set of sizes, each with a Dp: four fixed steps from 12 to 24 dp, an unspecified
 * size, and custom sizes given in Dp or TextUnit.
 */
package ui.theme.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** Size of icons. */
typealias IconSize = ComponentSize

/** Size of icons. */
typealias HtgIconSize = ComponentSize

sealed class ComponentSize(open val dp: Dp) {
    /** Same as [dp]. */
    val value: Dp get() = dp

    data object Small12 : ComponentSize(12.dp)
    data object Medium16 : ComponentSize(16.dp)
    data object Large20 : ComponentSize(20.dp)
    data object XLarge24 : ComponentSize(24.dp)
    data object Unspecified : ComponentSize(Dp.Unspecified)
    data class Custom(override val dp: Dp) : ComponentSize(dp)
    /**
     * Its size lives only in textUnit; dp stays Dp.Unspecified.
     */
    data class CustomTextUnit(val textUnit: TextUnit) : ComponentSize(Dp.Unspecified)

    companion object {
        /**
         * Aliases return the same singleton objects, so equality checks against Small12 and the
         * others still hold.
         */
        val Small: ComponentSize get() = Small12
        val Medium: ComponentSize get() = Medium16
        val Large: ComponentSize get() = Large20
        val XLarge: ComponentSize get() = XLarge24

        /** A size of [dp]. */
        fun CustomDp(dp: Dp): ComponentSize = Custom(dp)
    }
}
