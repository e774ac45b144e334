/*
 * Top-level chain functions for wrappers that implement a scope interface typed by themselves,
 * such as T : SizeModifier<T>, so every result keeps the caller's wrapper type. Each one enters
 * with(this), which brings the scope into context so that the inner call can reach the scope's
 * member extension instead of calling this function again. onVisibilityChanged builds on
 * onGloballyPositioned and turns each layout's coordinates into a visibility report.
 */
package ui.modifier

import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// More chain entry points usable without bringing a scope into context with `with(...)` (see
// ModifierHelpers.kt).

fun <T : SizeModifier<T>> T.size(width: Dp, height: Dp): T = with(this) { this@size.size(width, height) }

/**
 * Dp.Unspecified leaves that bound open, so widthIn(maxWidth = 200.dp) caps the width and sets no
 * minimum.
 */
fun <T : SizeModifier<T>> T.widthIn(minWidth: Dp = Dp.Unspecified, maxWidth: Dp = Dp.Unspecified): T =
    with(this) { this@widthIn.widthIn(minWidth, maxWidth) }

fun <T : SizeModifier<T>> T.heightIn(minHeight: Dp = Dp.Unspecified, maxHeight: Dp = Dp.Unspecified): T =
    with(this) { this@heightIn.heightIn(minHeight, maxHeight) }

/**
 * The four bounds go on positionally, so the inner call must keep this min-width, min-height,
 * max-width, max-height order.
 */
fun <T : SizeModifier<T>> T.sizeIn(
    minWidth: Dp = Dp.Unspecified,
    minHeight: Dp = Dp.Unspecified,
    maxWidth: Dp = Dp.Unspecified,
    maxHeight: Dp = Dp.Unspecified,
): T = with(this) { this@sizeIn.sizeIn(minWidth, minHeight, maxWidth, maxHeight) }

/**
 * A 0.dp default leaves that axis unpadded, so padding(vertical = 8.dp) pads only the top and
 * bottom.
 */
fun <T : PaddingModifier<T>> T.padding(horizontal: Dp = 0.dp, vertical: Dp = 0.dp): T =
    with(this) { this@padding.padding(horizontal = horizontal, vertical = vertical) }

fun <T : PaddingModifier<T>> T.padding(paddingValues: PaddingValues): T =
    with(this) { this@padding.padding(paddingValues) }

fun <T : GraphicsLayerScope2<T>> T.clip(shape: Shape): T = with(this) { this@clip.clip(shape) }

/**
 * The block runs in Compose's own layer scope, not in GraphicsLayerScope2.
 */
fun <T : GraphicsLayerScope2<T>> T.graphicsLayer(block: androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit): T =
    with(this) { this@graphicsLayer.graphicsLayer(block) }

fun <T : GraphicsLayerScope2<T>> T.alpha(alpha: Float): T = with(this) { this@alpha.alpha(alpha) }

/**
 * The callback receives the element's LayoutCoordinates after each layout pass.
 */
fun <T : OnGloballyPositionedModifier<T>> T.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit): T =
    with(this) { this@onGloballyPositioned.onGloballyPositioned(onGloballyPositioned) }

fun <T : SizeModifier<T>> T.wrapContentHeight(): T = with(this) { this@wrapContentHeight.wrapContentHeight() }

fun <T : ElevationBackgroundScope<T>> T.setElevationAndTonalBackground(elevation: Dp, shape: Shape = androidx.compose.ui.graphics.RectangleShape): T =
    with(this) { this@setElevationAndTonalBackground.setElevationAndTonalBackground(elevation, shape) }

/**
 * This form takes the interaction source and indication from the caller instead of leaving them to
 * the scope's defaults.
 */
fun <T : ClickableScope<T>> T.clickable(
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource,
    indication: androidx.compose.foundation.Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: androidx.compose.ui.semantics.Role? = null,
    onClick: () -> Unit,
): T = with(this) { this@clickable.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick) }

/**
 * Within one parent, elements with a higher zIndex are drawn above their siblings.
 */
fun <T : ZIndexModifier<T>> T.zIndex(zIndex: Float): T = with(this) { this@zIndex.zIndex(zIndex) }

/**
 * Reports how much of the element is visible in its window after each layout: its size, the size
 * of its visible part (in pixels) and the visible share in percent, or [tracking.SelectionItem.Empty] when none is.
 */
fun <T : OnGloballyPositionedModifier<T>> T.onVisibilityChanged(onVisible: (tracking.SelectionItem) -> Unit): T =
    onGloballyPositioned { coordinates ->
        val visible = coordinates.boundsInWindow()
        // The width is converted to Float before the multiplication, so large pixel sizes cannot
        // overflow Int.
        val area = coordinates.size.width.toFloat() * coordinates.size.height
        // Bounds that are empty when fully clipped or outside the window, or an element with no
        // area, report Empty. The area check also keeps the division below away from zero.
        if (visible.isEmpty || area <= 0f) {
            onVisible(tracking.SelectionItem.Empty)
        } else {
            // For a 200 by 100 px element with a 200 by 50 px visible part, the share is 200 * 50
            // / 20000 * 100 = 50. Visible sizes are truncated to whole pixels.
            onVisible(
                tracking.SelectionItem.Bounds(
                    coordinates.size.width.px(), coordinates.size.height.px(), visible.width.toInt().px(), visible.height.toInt().px(),
                    visible.width * visible.height / area * 100f,
                ),
            )
        }
    }

/**
 * Wraps a pixel count in Dp without any density conversion, so these Dp values hold pixel numbers.
 */
private fun Int.px() = androidx.compose.ui.unit.Dp(toFloat())
