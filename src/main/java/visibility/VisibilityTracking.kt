/*
 * Measures a composable after each global layout and reports its full size, the size of its bounds
 * clipped to the root, and the visible fraction as a percentage. The layout callback writes pixel
 * values into remembered state. A LaunchedEffect keyed on that state converts them to dp and emits
 * Bounds, or emits Empty when nothing is visible. Leaving composition also emits Empty.
 */
package visibility

import tracking.SelectionItem
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import ui.modifier.ChainedModifier
import ui.modifier.updateComposeModifier

/**
 * Lets visibility tracking be added to a ChainedModifier chain by delegating to
 * visibilityTracking.
 */
fun ChainedModifier.onVisibilityChanged(onVisibilityChange: (SelectionItem) -> Unit) =
    updateComposeModifier { visibilityTracking(onVisibilityChange = onVisibilityChange) }

// Reports the element's size and how much of it lies within the root bounds whenever either changes.
fun Modifier.visibilityTracking(onVisibilityChange: (SelectionItem) -> Unit): Modifier = composed {
    var parentWidth by remember { mutableStateOf(0) }
    var parentHeight by remember { mutableStateOf(0) }
    var childCompareWidth by remember { mutableStateOf(0.0f) }
    var childCompareHeight by remember { mutableStateOf(0.0f) }

    // Keyed on Unit, so onDispose runs only when the modifier leaves composition, which resets
    // state and reports Empty.
    DisposableEffect(Unit) {
        onDispose {
            parentWidth = 0
            parentHeight = 0
            childCompareHeight = 0.0f
            childCompareWidth = 0.0f
            onVisibilityChange(SelectionItem.Empty)
        }
    }

    val density = LocalDensity.current
    LaunchedEffect (
        parentWidth,
        parentHeight,
        childCompareWidth,
        childCompareHeight,
        density) {
        // A zero clipped width or height, for example an element scrolled fully outside the root,
        // reports Empty instead of computing a percentage.
        if (childCompareWidth > 0.0f && childCompareHeight > 0.0f) {
            val parentArea = parentWidth * parentHeight
            // Example: a 200x100 px element with 200x50 px inside the root gives 200*50 / 20000 *
            // 100 = 50 percent.
            val percentage = (childCompareWidth * childCompareHeight / parentArea) * 100
            onVisibilityChange(with(density) {
                SelectionItem.Bounds(
                    width = parentWidth.toDp(),
                    height = parentHeight.toDp(),
                    compareWidth = childCompareWidth.toDp(),
                    compareHeight = childCompareHeight.toDp(),
                    percentage = percentage
                )
            })
        } else {
            onVisibilityChange(SelectionItem.Empty)
        }
    }

    onGloballyPositioned { coordinates ->
        if (!coordinates.isAttached)
            return@onGloballyPositioned
        parentHeight = coordinates.size.height
        parentWidth = coordinates.size.width
        // boundsInRoot is clipped by ancestors up to the root, so its extent covers only the
        // visible part, while size is the whole element.
        val windowBounds = coordinates.boundsInRoot()

        childCompareHeight = windowBounds.bottom - windowBounds.top
        childCompareWidth = windowBounds.right - windowBounds.left
    }
}
