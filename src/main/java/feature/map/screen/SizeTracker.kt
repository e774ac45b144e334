/*
 * On each layout callback, copies the element's width in pixels into shared mutable state and
 * discards the height.
 */
package feature.map.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

private class SizeTracker(
    private val width: MutableState<Int>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Writing the state makes any composable that reads it recompose with the new width.
        width.value = coordinates.size.width
    }
}
