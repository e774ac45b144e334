/*
 * Declares the full set of modifier operations that a chain type T implements, where each
 * operation takes the current chain and returns an extended one. The shown extensions call some of
 * these with the receiver as the first argument. Implementations decide how each value becomes a
 * Compose modifier.
 */
package ui.modifier

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.IntSize

/**
 * Modifier operations that take the chain they extend as their first argument and return the
 * extended chain. Sizes are dp given as Float, colors packed Color values given as Long.
 */
interface ChainableModifierOperations<T : Any> : ModifierWrapper {
    /**
     * clip is a separate flag from alpha here.
     */
    fun alpha(modifier: T, alpha: Float, clip: Boolean): T
    /**
     * This has no interaction source or indication argument, unlike clickable below.
     */
    fun standaloneClickable(modifier: T, enabled: Boolean, label: String?, role: Role?, onClick: () -> Unit): T
    /**
     * The Long is a packed Color, such as the bits from Color.value.toLong().
     */
    fun background(modifier: T, color: Long, shape: Shape): T
    fun border(modifier: T, width: Float, color: Long, shape: Shape): T
    /**
     * A null indication gives no press feedback.
     */
    fun clickable(modifier: T, interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, clickLabel: String?, role: Role?, onClick: () -> Unit): T
    fun clip(modifier: T, shape: Shape): T
    /**
     * onLongClick comes before onDoubleClick here, the reverse of
     * ComposeModifierProtocol.combinedClickable's declaration.
     */
    fun combinedClickable(modifier: T, interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, clickLabel: String?, role: Role?, onClickLabel: String?, onLongClick: (() -> Unit)?, onDoubleClick: (() -> Unit)?, onClick: () -> Unit): T
    fun windowInsetsPadding(modifier: T, insets: WindowInsets): T
    /**
     * Both minimums are dp as Float.
     */
    fun defaultMinSize(modifier: T, minWidth: Float, minHeight: Float): T
    /**
     * A fraction of 1f fills the whole width; the chain-style call defaults to that.
     */
    fun fillMaxWidth(modifier: T, fraction: Float): T
    fun fillMaxHeight(modifier: T, fraction: Float): T
    fun fillMaxSize(modifier: T, fraction: Float): T
    /** Calls [block] with the new size whenever the measured size changes. */
    fun sizeChangedUntyped(modifier: T, block: (IntSize) -> Unit): T
    /**
     * Compose's graphics layer takes TransformOrigin and CompositingStrategy as objects here,
     * while ComposeModifierProtocol's version takes them as Long and Int.
     */
    fun graphicsLayer(modifier: T, scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, translationY: Float, shadowElevation: Float, rotationX: Float, rotationY: Float, rotationZ: Float, cameraDistance: Float, transformOrigin: TransformOrigin, shape: Shape, clip: Boolean, renderEffect: RenderEffect?, ambientShadowColor: Long, spotShadowColor: Long, compositingStrategy: CompositingStrategy): T
    fun height(modifier: T, height: Float): T
    fun heightIn(modifier: T, min: Float, max: Float): T
    fun focusGroup(modifier: T): T
    fun focusable(modifier: T): T
    fun nestedScroll(modifier: T, connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher?): T
    /**
     * One value applies to all four sides.
     */
    fun padding(modifier: T, all: Float): T
    /**
     * Vertical comes before horizontal.
     */
    fun paddingSymmetric(modifier: T, vertical: Float, horizontal: Float): T
    /**
     * The order is top, start, bottom, end, unlike ComposeModifierProtocol's start, top, end,
     * bottom.
     */
    fun paddingEdges(modifier: T, top: Float, start: Float, bottom: Float, end: Float): T
    fun setElevationAndTonalBackground(modifier: T, elevation: Float, shape: Shape): T
    fun sizeIn(modifier: T, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): T
    /**
     * Takes no shape, unlike clip.
     */
    fun clipToBounds(modifier: T): T
    /** Draws the content in a drawing layer of its own. */
    fun drawWithContent(modifier: T): T
    /** [other]'s modifiers come after [modifier]'s. */
    fun then(modifier: T, other: T): T
    /**
     * A null fling behavior is allowed.
     */
    fun scrollable(modifier: T, state: ScrollState, reverseScrolling: Boolean, flingBehavior: FlingBehavior?, isScrollEnabled: Boolean): T
    /**
     * Only the width is set from the intrinsic size.
     */
    fun intrinsicWidth(modifier: T, intrinsicSize: IntrinsicSize): T
    fun width(modifier: T, width: Float): T
    fun widthIn(modifier: T, min: Float, max: Float): T
    fun consumeWindowInsets(modifier: T, insets: WindowInsets): T
    /**
     * Takes no flag for matching height constraints first, unlike AspectRatioScope.
     */
    fun aspectRatio(modifier: T, ratio: Float): T
}
