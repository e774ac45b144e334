package ui.modifier

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Applies [block] to the wrapped Compose modifier and returns the wrapper built from the result.
 */
fun <T : ModifierWrapper> T.updateComposeModifier(block: Modifier.() -> Modifier): T =
    updateModifier { it.block() }

/**
 * Form of [updateComposeModifier] taking the wrapper as an argument; the result has the holder's
 * wrapper type.
 */
@JvmName("updateComposeModifierOf")
fun updateComposeModifier(wrapper: ModifierWrapper, block: Modifier.() -> Modifier): ModifierWrapper =
    wrapper.updateComposeModifier(block)

/** The Compose modifier this wrapper stands for. */
fun ModifierWrapper.toModifier(): Modifier = extractModifier()

/** Appends the Compose modifier of [other] to this wrapper's chain. */
fun <T : ModifierWrapper> T.thenModifier(other: ModifierWrapper): T =
    updateModifier { it.then(other.extractModifier()) }

/** Appends the chain of [other] (of any wrapper type) to this wrapper's chain. */
fun <T : ModifierWrapper> T.then(other: ModifierWrapper): T = thenModifier(other)

/** Appends a plain Compose [modifier] to this wrapper's chain. */
fun <T : ModifierWrapper> T.then(modifier: Modifier): T = updateModifier { it.then(modifier) }

/** Converts this Dp to pixels with the current density. */
@Composable
fun Dp.dpToPx(): Float = with(LocalDensity.current) { this@dpToPx.toPx() }

@Composable
@JvmName("dpToPxOf")
fun dpToPx(dp: Dp): Float = dp.dpToPx()

/** Converts pixels to Dp with the current density. */
@Composable
fun Float.pxToDp(): Dp = with(LocalDensity.current) { this@pxToDp.toDp() }

// Chain entry points usable without bringing a scope into context with `with(...)`.

fun <T : SizeModifier<T>> T.fillMaxWidth(fraction: Float = 1f): T =
    with(this) { this@fillMaxWidth.fillMaxWidth(fraction) }

fun <T : SizeModifier<T>> T.fillMaxHeight(fraction: Float = 1f): T =
    with(this) { this@fillMaxHeight.fillMaxHeight(fraction) }

fun <T : SizeModifier<T>> T.fillMaxSize(fraction: Float = 1f): T =
    with(this) { this@fillMaxSize.fillMaxSize(fraction) }

fun <T : SizeModifier<T>> T.height(height: Dp): T = with(this) { this@height.height(height) }

fun <T : SizeModifier<T>> T.height(intrinsicSize: androidx.compose.foundation.layout.IntrinsicSize): T =
    with(this) { this@height.height(intrinsicSize) }

fun <T : SizeModifier<T>> T.defaultMinSize(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified): T =
    with(this) { this@defaultMinSize.defaultMinSize(minWidth, minHeight) }

fun <T : PaddingModifier<T>> T.padding(all: Dp): T = with(this) { this@padding.padding(all) }

fun <T : PaddingModifier<T>> T.padding(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp): T =
    with(this) { this@padding.padding(start, top, end, bottom) }

fun <T : PaddingModifier<T>> T.paddingSymmetric(horizontal: Dp = 0.dp, vertical: Dp = 0.dp): T =
    with(this) { this@paddingSymmetric.paddingSymmetric(horizontal, vertical) }

fun <T : BackgroundScope<T>> T.background(color: Color, shape: Shape = RectangleShape): T =
    with(this) { this@background.background(color, shape) }

fun <T : BorderScope<T>> T.border(width: Dp, color: Color, shape: Shape = RectangleShape): T =
    with(this) { this@border.border(width, color, shape) }

fun <T : AspectRatioScope<T>> T.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false): T =
    with(this) { this@aspectRatio.aspectRatio(ratio, matchHeightConstraintsFirst) }

fun <T : ClickableScope<T>> T.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    onClick: () -> Unit,
): T = with(this) { this@clickable.clickableSimple(enabled, onClickLabel, null, onClick) }

fun <T : NestedScrollModifier<T>> T.nestedScroll(
    connection: NestedScrollConnection,
    dispatcher: NestedScrollDispatcher? = null,
): T = with(this) { this@nestedScroll.nestedScroll(connection, dispatcher) }

fun <T : VerticalScrollModifier<T>> T.verticalScroll(state: ScrollState, enabled: Boolean = true): T =
    with(this) { this@verticalScroll.verticalScroll(state, enabled) }

/** Tags the layout with [layoutId], for custom layouts that look children up by id. */
fun <T : LayoutScope> T.layoutId(layoutId: Any): T =
    updateComposeModifier { layoutId(layoutId) }

fun <T : SizeModifier<T>> T.width(width: Dp): T = with(this) { this@width.width(width) }

fun <T : SizeModifier<T>> T.size(size: Dp): T = with(this) { this@size.size(size) }

fun <T : PaddingModifier<T>> T.paddingEdges(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp): T =
    with(this) { this@paddingEdges.paddingEdges(start, top, end, bottom) }

/** Only the layer's alpha; the other layer properties keep their defaults. */
fun <T : GraphicsLayerScope2<T>> T.graphicsLayerFull(alpha: Float = 1f): T =
    with(this) { this@graphicsLayerFull.graphicsLayerFull(alpha = alpha) }

/** Function form of [extractModifier]: the Compose modifier [modifier] stands for. */
fun extractModifier(modifier: ModifierWrapper): Modifier = modifier.extractModifier()

fun <T : ClickableScope<T>> T.clickableSimple(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: androidx.compose.ui.semantics.Role? = null,
    onClick: () -> Unit,
): T = with(this) { this@clickableSimple.clickableSimple(enabled, onClickLabel, role, onClick) }

fun <T : WindowInsetsModifier<T>> T.imePadding(): T = with(this) { this@imePadding.imePadding() }

fun <T : WindowInsetsModifier<T>> T.navigationBarsPadding(): T = with(this) { this@navigationBarsPadding.navigationBarsPadding() }
