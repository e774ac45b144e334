/*
 * Builds UI modifier chains whose real work is done by a single [ColumnModifierImpl] held in the
 * companion object. Every operation takes the chain to extend as its first argument and returns a
 * ModifierChain. The companion forwards each call's arguments unchanged to impl and casts the
 * result back. The Dp forms turn their values into raw Floats with Dp.value and route into the
 * Float operations. So a call such as ModifierChain.padding(...) reaches impl with the companion
 * itself as the starting chain.
 */
package app.ui.modifier

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import ui.modifier.ChainableModifierOperations

/**
 * Modifier chain type. Its companion is the default instance: it hands every
 * operation to a [ColumnModifierImpl] and casts the result back to [ModifierChain].
 */
interface ModifierChain : ChainableModifierOperations<ModifierChain> {

    /** The operations' chain forms, as the cards call them: `ModifierChain.padding(horizontal = a, vertical = b)`. */
    fun padding(horizontal: Dp, vertical: Dp): ModifierChain = paddingSymmetric(this, vertical.value, horizontal.value)
    /**
     * Only top is required, and the other edges default to 0.dp. The arguments are reordered to
     * the top, start, bottom, end order of paddingEdges, so padding(start = 4.dp, top = 8.dp)
     * becomes paddingEdges(this, 8f, 4f, 0f, 0f).
     */
    fun padding(start: Dp = 0.dp, top: Dp, end: Dp = 0.dp, bottom: Dp = 0.dp): ModifierChain = paddingEdges(this, top.value, start.value, bottom.value, end.value)
    /**
     * The one-argument form resolves by arity to the two-argument clip(modifier, shape), passing
     * this as the chain to extend.
     */
    fun clip(shape: Shape): ModifierChain = clip(this, shape)
    /**
     * Color.value is the packed 64-bit ULong of a Compose Color, and toLong() keeps the same bits.
     * This is the Long color that background(modifier, color, shape) expects.
     */
    fun background(color: Color, shape: Shape): ModifierChain = background(this, color.value.toLong(), shape)

    /**
     * The companion is itself a ModifierChain, so ModifierChain.padding(...) starts a chain with
     * the companion as receiver. The cast in each override throws ClassCastException if impl
     * returns anything that is not a ModifierChain.
     */
    companion object DefaultModifierChain : ModifierChain {
        // Created once, when the companion is first initialized, and shared by every call made
        // through the companion.
        private val impl = ColumnModifierImpl()

        /** The default instance itself, for callers that start a chain from `ModifierChain.DEFAULT`. */
        val DEFAULT: ModifierChain get() = this
        // Takes no chain argument, so it returns what impl itself unwraps to, not a value tied to
        // any particular chain.
        override fun unwrap(): Any = impl.unwrap()
        override fun alpha(modifier: ModifierChain, alpha: Float, clip: Boolean) = impl.alpha(modifier, alpha, clip) as ModifierChain
        override fun standaloneClickable(modifier: ModifierChain, enabled: Boolean, label: String?, role: Role?, onClick: () -> Unit) = impl.standaloneClickable(modifier, enabled, label, role, onClick) as ModifierChain
        override fun background(modifier: ModifierChain, color: Long, shape: Shape) = impl.background(modifier, color, shape) as ModifierChain
        override fun border(modifier: ModifierChain, width: Float, color: Long, shape: Shape) = impl.border(modifier, width, color, shape) as ModifierChain
        override fun clickable(modifier: ModifierChain, interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, clickLabel: String?, role: Role?, onClick: () -> Unit) = impl.clickable(modifier, interactionSource, indication, enabled, clickLabel, role, onClick) as ModifierChain
        override fun clip(modifier: ModifierChain, shape: Shape) = impl.clip(modifier, shape) as ModifierChain
        // Only onClick is required; onLongClick and onDoubleClick stay null when absent and are
        // forwarded as null.
        override fun combinedClickable(modifier: ModifierChain, interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, clickLabel: String?, role: Role?, onClickLabel: String?, onLongClick: (() -> Unit)?, onDoubleClick: (() -> Unit)?, onClick: () -> Unit) = impl.combinedClickable(modifier, interactionSource, indication, enabled, clickLabel, role, onClickLabel, onLongClick, onDoubleClick, onClick) as ModifierChain
        override fun windowInsetsPadding(modifier: ModifierChain, insets: WindowInsets) = impl.windowInsetsPadding(modifier, insets) as ModifierChain
        override fun defaultMinSize(modifier: ModifierChain, minWidth: Float, minHeight: Float) = impl.defaultMinSize(modifier, minWidth, minHeight) as ModifierChain
        override fun fillMaxWidth(modifier: ModifierChain, fraction: Float) = impl.fillMaxWidth(modifier, fraction) as ModifierChain
        override fun fillMaxHeight(modifier: ModifierChain, fraction: Float) = impl.fillMaxHeight(modifier, fraction) as ModifierChain
        override fun fillMaxSize(modifier: ModifierChain, fraction: Float) = impl.fillMaxSize(modifier, fraction) as ModifierChain
        override fun sizeChangedUntyped(modifier: ModifierChain, block: (IntSize) -> Unit) = impl.sizeChangedUntyped(modifier, block) as ModifierChain
        // All seventeen layer values are forwarded in the order received, and the two shadow
        // colors are Long values like the color in background.
        override fun graphicsLayer(modifier: ModifierChain, scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, translationY: Float, shadowElevation: Float, rotationX: Float, rotationY: Float, rotationZ: Float, cameraDistance: Float, transformOrigin: androidx.compose.ui.graphics.TransformOrigin, shape: androidx.compose.ui.graphics.Shape, clip: Boolean, renderEffect: androidx.compose.ui.graphics.RenderEffect?, ambientShadowColor: Long, spotShadowColor: Long, compositingStrategy: androidx.compose.ui.graphics.CompositingStrategy) = impl.graphicsLayer(modifier, scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY, rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect, ambientShadowColor, spotShadowColor, compositingStrategy) as ModifierChain
        override fun height(modifier: ModifierChain, height: Float) = impl.height(modifier, height) as ModifierChain
        override fun heightIn(modifier: ModifierChain, min: Float, max: Float) = impl.heightIn(modifier, min, max) as ModifierChain
        override fun focusGroup(modifier: ModifierChain) = impl.focusGroup(modifier) as ModifierChain
        override fun focusable(modifier: ModifierChain) = impl.focusable(modifier) as ModifierChain
        override fun nestedScroll(modifier: ModifierChain, connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher?) = impl.nestedScroll(modifier, connection, dispatcher) as ModifierChain
        override fun padding(modifier: ModifierChain, all: Float) = impl.padding(modifier, all) as ModifierChain
        // Vertical comes before horizontal here, which is why the Dp padding form swaps its two
        // arguments.
        override fun paddingSymmetric(modifier: ModifierChain, vertical: Float, horizontal: Float) = impl.paddingSymmetric(modifier, vertical, horizontal) as ModifierChain
        // The edge order is top, start, bottom, end, unlike the start-first order of the Dp
        // padding form.
        override fun paddingEdges(modifier: ModifierChain, top: Float, start: Float, bottom: Float, end: Float) = impl.paddingEdges(modifier, top, start, bottom, end) as ModifierChain
        override fun setElevationAndTonalBackground(modifier: ModifierChain, elevation: Float, shape: Shape) = impl.setElevationAndTonalBackground(modifier, elevation, shape) as ModifierChain
        override fun sizeIn(modifier: ModifierChain, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float) = impl.sizeIn(modifier, minWidth, minHeight, maxWidth, maxHeight) as ModifierChain
        override fun clipToBounds(modifier: ModifierChain) = impl.clipToBounds(modifier) as ModifierChain
        // Only the chain is passed; no draw lambda reaches impl.
        override fun drawWithContent(modifier: ModifierChain) = impl.drawWithContent(modifier) as ModifierChain
        // Joins two chains, passing modifier first and other second, and casts the result like
        // every other operation.
        override fun then(modifier: ModifierChain, other: ModifierChain) = impl.then(modifier, other) as ModifierChain
        override fun scrollable(modifier: ModifierChain, state: ScrollState, reverseScrolling: Boolean, flingBehavior: FlingBehavior?, isScrollEnabled: Boolean) = impl.scrollable(modifier, state, reverseScrolling, flingBehavior, isScrollEnabled) as ModifierChain
        override fun intrinsicWidth(modifier: ModifierChain, intrinsicSize: IntrinsicSize) = impl.intrinsicWidth(modifier, intrinsicSize) as ModifierChain
        override fun width(modifier: ModifierChain, width: Float) = impl.width(modifier, width) as ModifierChain
        override fun widthIn(modifier: ModifierChain, min: Float, max: Float) = impl.widthIn(modifier, min, max) as ModifierChain
        override fun consumeWindowInsets(modifier: ModifierChain, insets: WindowInsets) = impl.consumeWindowInsets(modifier, insets) as ModifierChain
        // ratio is not checked here, so a zero or negative value reaches impl unchanged.
        override fun aspectRatio(modifier: ModifierChain, ratio: Float) = impl.aspectRatio(modifier, ratio) as ModifierChain
    }
}
