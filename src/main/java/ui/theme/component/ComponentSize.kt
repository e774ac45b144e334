package ui.theme.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

sealed class ComponentSize(open val dp: Dp) {
    data object Small12 : ComponentSize(12.dp)
    data object Medium16 : ComponentSize(16.dp)
    data object Large20 : ComponentSize(20.dp)
    data object XLarge24 : ComponentSize(24.dp)
    data object Unspecified : ComponentSize(Dp.Unspecified)
    data class Custom(override val dp: Dp) : ComponentSize(dp)
    /**
     * dp is always Dp.Unspecified here; the size is held only in textUnit.
     */
    data class CustomTextUnit(val textUnit: TextUnit) : ComponentSize(Dp.Unspecified)
}
