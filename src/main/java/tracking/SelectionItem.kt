package tracking

import androidx.compose.ui.unit.Dp

/**
 * How much of an element is visible: nothing ([Empty]), or its size, the size of its visible
 * part and the visible share in percent ([Bounds]).
 */
sealed class SelectionItem {
    data object Empty : SelectionItem()

    data class Bounds(
        val width: Dp,
        val height: Dp,
        val compareWidth: Dp,
        val compareHeight: Dp,
        val percentage: Float
    ) : SelectionItem()
}
