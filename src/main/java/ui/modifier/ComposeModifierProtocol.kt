/*
 * Gives any ModifierWrapper type T chainable calls, each of which adds one standard Compose
 * modifier through updateComposeModifier and returns the T that call yields. Float sizes are
 * wrapped with Dp, and Long colors pass through toColor. For the graphics layer, the Long origin
 * and Int strategy go through their own converters first.
 */
package ui.modifier

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import shared.compose.setElevationAndTonalBackground

/**
 * A modifier chain whose calls return [T]. Sizes are dp given as Float, colors packed Color
 * values given as Long.
 */
interface ComposeModifierProtocol<T : ModifierWrapper> : ModifierWrapper {
    /**
     * This has the same effect as alphaValue.
     */
    fun T.withAlpha(alpha: Float): T = updateComposeModifier { alpha(alpha) }

    /** Shadow of [elevation] dp; [clip] also clips the content to the bounds. */
    fun T.shadow(elevation: Float, clip: Boolean): T = updateComposeModifier { shadow(Dp(elevation), clip = clip) }

    /**
     * Converts the Long to a Color with toColor before drawing.
     */
    fun T.background(color: Long, shape: Shape): T = updateComposeModifier { background(color.toColor(), shape) }

    /**
     * The width becomes dp and the color passes through toColor.
     */
    fun T.border(width: Float, color: Long, shape: Shape): T =
        updateComposeModifier { border(Dp(width), color.toColor(), shape) }

    /**
     * A null indication shows no press feedback.
     */
    fun T.clickable(
        interactionSource: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        onClickLabel: String?,
        role: Role?,
        onClick: () -> Unit
    ): T = updateComposeModifier { clickable(interactionSource, indication, enabled, onClickLabel, role, onClick) }

    /**
     * This overload lets Compose supply the interaction source and the default indication.
     */
    fun T.clickable(enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit): T =
        updateComposeModifier { clickable(enabled, onClickLabel, role, onClick) }

    /**
     * Content outside shape is not drawn.
     */
    fun T.clip(shape: Shape): T = updateComposeModifier { clip(shape) }

    /**
     * combinedClickable needs an opt-in because Compose foundation marks it experimental.
     */
    @OptIn(ExperimentalFoundationApi::class)
    fun T.combinedClickable(
        interactionSource: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        onClickLabel: String?,
        role: Role?,
        onLongClickLabel: String?,
        onDoubleClick: (() -> Unit)?,
        onLongClick: (() -> Unit)?,
        onClick: () -> Unit
    ): T = updateComposeModifier {
        // The declaration lists onDoubleClick before onLongClick, so positional callers must
        // follow that order; the call then swaps them into Compose's order.
        combinedClickable(interactionSource, indication, enabled, onClickLabel, role, onLongClickLabel, onLongClick, onDoubleClick, onClick)
    }

    /**
     * Pads the content by the space the given insets take.
     */
    fun T.windowInsetsPadding(insets: WindowInsets): T = updateComposeModifier { windowInsetsPadding(insets) }

    /**
     * These minimums apply only when the incoming constraints leave the size unset.
     */
    fun T.defaultMinSize(minWidth: Float, minHeight: Float): T =
        updateComposeModifier { defaultMinSize(Dp(minWidth), Dp(minHeight)) }

    /** Moves the content by [value] dp on both axes. */
    fun T.offsetBy(value: Float): T = updateComposeModifier { offset(Dp(value), Dp(value)) }

    /**
     * Same as withAlpha.
     */
    fun T.alphaValue(value: Float): T = updateComposeModifier { alpha(value) }

    /**
     * Rotates the drawn content only; layout and hit bounds stay unrotated.
     */
    fun T.rotateBy(degrees: Float): T = updateComposeModifier { rotate(degrees) }

    /**
     * alpha is declared first but goes to Compose third, after scaleX and scaleY.
     */
    fun T.graphicsLayer(
        alpha: Float,
        scaleX: Float,
        scaleY: Float,
        translationX: Float,
        translationY: Float,
        shadowElevation: Float,
        rotationX: Float,
        rotationY: Float,
        rotationZ: Float,
        cameraDistance: Float,
        transformOrigin: Long,
        shape: Shape,
        clip: Boolean,
        renderEffect: RenderEffect?,
        ambientShadowColor: Long,
        spotShadowColor: Long,
        compositingStrategy: Int
    ): T = updateComposeModifier {
        // The call uses Compose's positional order, which is scaleX, scaleY, alpha.
        graphicsLayer(
            scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY,
            rotationZ, cameraDistance, transformOrigin.toTransformOrigin(), shape, clip, renderEffect,
            ambientShadowColor.toColor(), spotShadowColor.toColor(), compositingStrategy.toCompositingStrategy()
        )
    }

    /**
     * Despite the general name, only the width is set from intrinsicSize.
     */
    fun T.intrinsicSize(intrinsicSize: IntrinsicSize): T = updateComposeModifier { width(intrinsicSize) }

    fun T.height(height: Float): T = updateComposeModifier { height(Dp(height)) }

    /**
     * Both bounds are dp as Float.
     */
    fun T.heightIn(minHeight: Float, maxHeight: Float): T = updateComposeModifier { heightIn(Dp(minHeight), Dp(maxHeight)) }

    /**
     * Uses the default fraction of 1f, with no argument to change it.
     */
    fun T.fillMaxSize(): T = updateComposeModifier { fillMaxSize() }

    fun T.fillMaxWidth(): T = updateComposeModifier { fillMaxWidth() }

    /**
     * A null dispatcher passes through to Compose unchanged.
     */
    fun T.nestedScroll(connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher?): T =
        updateComposeModifier { nestedScroll(connection, dispatcher) }

    /**
     * The callback receives the layout coordinates after each global placement change.
     */
    fun T.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit): T =
        updateComposeModifier { onGloballyPositioned(onGloballyPositioned) }

    fun T.padding(all: Float): T = updateComposeModifier { padding(Dp(all)) }

    /**
     * The horizontal value comes first, unlike the vertical-first symmetric padding of
     * ChainableModifierOperations.
     */
    fun T.padding(horizontal: Float, vertical: Float): T =
        updateComposeModifier { padding(horizontal = Dp(horizontal), vertical = Dp(vertical)) }

    /**
     * Positional order is start, top, end, bottom, the same as Compose's padding.
     */
    fun T.padding(start: Float, top: Float, end: Float, bottom: Float): T =
        updateComposeModifier { padding(Dp(start), Dp(top), Dp(end), Dp(bottom)) }

    /**
     * Delegates to the shared compose helper with the elevation as dp.
     */
    fun T.setElevationAndTonalBackground(elevation: Float, shape: Shape): T =
        updateComposeModifier { setElevationAndTonalBackground(Dp(elevation), shape) }

    /**
     * One value gives a square, so size(24f) is 24 by 24 dp.
     */
    fun T.size(size: Float): T = updateComposeModifier { size(Dp(size)) }

    fun T.size(width: Float, height: Float): T = updateComposeModifier { size(Dp(width), Dp(height)) }

    /**
     * Each bound is wrapped in Dp.
     */
    fun T.sizeIn(minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): T =
        updateComposeModifier { sizeIn(Dp(minWidth), Dp(minHeight), Dp(maxWidth), Dp(maxHeight)) }

    /** [other]'s modifiers come after this chain's. */
    fun T.then(other: T): T = updateComposeModifier { then(other.extractModifier()) }

    /**
     * The scroll is always vertical. reverse becomes reverseScrolling, and a null behavior lets
     * verticalScroll use its default fling.
     */
    fun T.scrollable(state: ScrollState, reverse: Boolean, behavior: FlingBehavior?, enabled: Boolean): T =
        updateComposeModifier { verticalScroll(state, enabled, behavior, reverse) }

    fun T.width(width: Float): T = updateComposeModifier { width(Dp(width)) }

    /**
     * Both bounds are dp as Float.
     */
    fun T.widthIn(minWidth: Float, maxWidth: Float): T = updateComposeModifier { widthIn(Dp(minWidth), Dp(maxWidth)) }
}
