/*
 * Chain calls for a wrapper type T. Each one turns plain arguments into the matching Compose
 * modifier and appends it through updateComposeModifier, returning a new T. Float sizes become dp
 * through Dp(...), packed Long colors go through toColor, and a packed transform origin goes
 * through toTransformOrigin. Since each call adds to the end of the chain, the call order is the
 * Compose order, so padding then background leaves the padding uncolored. The scope is itself a
 * ModifierWrapper whose unwrap goes through asModifier.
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import shared.compose.setElevationAndTonalBackground

/**
 * A modifier chain whose calls return [T]. Sizes are dp given as Float, colors packed Color
 * values given as Long.
 */
interface ModifierScope<T : ModifierWrapper> : ModifierWrapper {
    /**
     * Within one parent, a higher zIndex draws above the siblings.
     */
    fun T.zIndex(zIndex: Float): T = updateComposeModifier { zIndex(zIndex) }

    /**
     * With matchHeightConstraintsFirst false, width constraints are tried first: ratio 2f with a
     * 300 dp maximum width gives a 150 dp height.
     */
    fun T.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean): T =
        updateComposeModifier { aspectRatio(ratio, matchHeightConstraintsFirst) }

    /**
     * toColor reads the Long as a packed Color.value, so callers pass Color.value and not an ARGB
     * Int widened to Long.
     */
    fun T.background(color: Long, shape: Shape): T = updateComposeModifier { background(color.toColor(), shape) }

    /**
     * The width is in dp, for example 1f draws a 1 dp border.
     */
    fun T.border(width: Float, color: Long, shape: Shape): T =
        updateComposeModifier { border(Dp(width), color.toColor(), shape) }

    /**
     * Forwarded positionally to Compose's clickable(interactionSource, indication, enabled,
     * onClickLabel, role, onClick); label is the click label that accessibility services read out.
     */
    fun T.clickable(
        interactionSource: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onClick: () -> Unit
    ): T = updateComposeModifier { clickable(interactionSource, indication, enabled, label, role, onClick) }

    /**
     * Without an interaction source, Compose picks the indication from the current
     * LocalIndication.
     */
    fun T.clickable(enabled: Boolean, label: String?, role: Role?, onClick: () -> Unit): T =
        updateComposeModifier { clickable(enabled, label, role, onClick) }

    /**
     * Clips only what the chain adds after this call.
     */
    fun T.clip(shape: Shape): T = updateComposeModifier { clip(shape) }

    /**
     * The opt-in covers combinedClickable's experimental foundation API. A null onLongClick or
     * onDoubleClick leaves that gesture unhandled. A non-null onDoubleClick makes a single tap
     * wait until a double tap is ruled out.
     */
    @OptIn(ExperimentalFoundationApi::class)
    fun T.combinedClickable(
        interactionSource: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onLongClickLabel: String?,
        onLongClick: (() -> Unit)?,
        onDoubleClick: (() -> Unit)?,
        onClick: () -> Unit
    ): T = updateComposeModifier {
        // The positional order must match Compose's combinedClickable parameters; label is passed
        // as the click label.
        combinedClickable(interactionSource, indication, enabled, label, role, onLongClickLabel, onLongClick, onDoubleClick, onClick)
    }

    /**
     * The minimums apply only where the incoming constraints set none, so a parent's own minimum
     * still wins.
     */
    fun T.defaultMinSize(minWidth: Float, minHeight: Float): T =
        updateComposeModifier { defaultMinSize(Dp(minWidth), Dp(minHeight)) }

    /**
     * The fraction scales the maximum height constraint, so 0.5f under a 400 dp maximum gives 200
     * dp.
     */
    fun T.fillMaxHeight(fraction: Float): T = updateComposeModifier { fillMaxHeight(fraction) }

    fun T.fillMaxSize(fraction: Float): T = updateComposeModifier { fillMaxSize(fraction) }

    fun T.fillMaxWidth(fraction: Float): T = updateComposeModifier { fillMaxWidth(fraction) }

    /**
     * Same layer properties as graphicsLayerFull, but transformOrigin, ambientColor and spotColor
     * arrive packed in Long values.
     */
    fun T.graphicsLayer(
        scaleX: Float,
        scaleY: Float,
        alpha: Float,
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
        ambientColor: Long,
        spotColor: Long,
        compositingStrategy: CompositingStrategy
    ): T = updateComposeModifier {
        // Positional to Compose's graphicsLayer. The origin is unpacked with the x fraction in the
        // high 32 bits and y in the low, and both colors are read as packed Color values.
        graphicsLayer(
            scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY,
            rotationZ, cameraDistance, transformOrigin.toTransformOrigin(), shape, clip, renderEffect,
            ambientColor.toColor(), spotColor.toColor(), compositingStrategy
        )
    }

    /**
     * Named apart from height(Float). It sizes the element to its content's intrinsic height,
     * which measures the children to find it.
     */
    fun T.heightIntrinsic(intrinsicSize: IntrinsicSize): T = updateComposeModifier { height(intrinsicSize) }

    /**
     * The Float is taken as dp: 16f becomes 16.dp.
     */
    fun T.height(height: Float): T = updateComposeModifier { height(Dp(height)) }

    fun T.heightIn(min: Float, max: Float): T = updateComposeModifier { heightIn(Dp(min), Dp(max)) }

    /**
     * The connection sees scroll deltas before and after the children consume them; a dispatcher,
     * if given, lets this element start nested scrolls itself.
     */
    fun T.nestedScroll(connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher?): T =
        updateComposeModifier { nestedScroll(connection, dispatcher) }

    fun T.padding(paddingValues: PaddingValues): T = updateComposeModifier { padding(paddingValues) }

    fun T.padding(padding: Float): T = updateComposeModifier { padding(Dp(padding)) }

    fun T.padding(horizontal: Float, vertical: Float): T =
        updateComposeModifier { padding(horizontal = Dp(horizontal), vertical = Dp(vertical)) }

    /**
     * Start and end follow the layout direction, so they swap sides in right-to-left layouts.
     */
    fun T.padding(start: Float, top: Float, end: Float, bottom: Float): T =
        updateComposeModifier { padding(Dp(start), Dp(top), Dp(end), Dp(bottom)) }

    /**
     * Sizes the width to the content's intrinsic width, as heightIntrinsic does for height.
     */
    fun T.widthIntrinsic(intrinsicSize: IntrinsicSize): T = updateComposeModifier { width(intrinsicSize) }

    /**
     * elevation is taken in dp and handed on as Dp together with shape.
     */
    fun T.setElevationAndTonalBackground(elevation: Float, shape: Shape): T =
        updateComposeModifier { setElevationAndTonalBackground(Dp(elevation), shape) }

    fun T.sizeIn(minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): T =
        updateComposeModifier { sizeIn(Dp(minWidth), Dp(minHeight), Dp(maxWidth), Dp(maxHeight)) }

    /** [other]'s modifiers come after this chain's. */
    fun T.then(other: T): T = updateComposeModifier { then(other.extractModifier()) }

    /**
     * The scope's argument order differs from Compose's verticalScroll(state, enabled,
     * flingBehavior, reverseScrolling), so the inner call reorders them; keep both lists in mind
     * when editing. A null flingBehavior leaves Compose's default fling.
     */
    fun T.verticalScroll(state: ScrollState, reverseScrolling: Boolean, flingBehavior: FlingBehavior?, enabled: Boolean): T =
        updateComposeModifier { verticalScroll(state, enabled, flingBehavior, reverseScrolling) }

    fun T.widthIn(min: Float, max: Float): T = updateComposeModifier { widthIn(Dp(min), Dp(max)) }

    /** The holder of the Compose modifier; see [unwrap]. */
    fun asModifier(): Any = this

    /**
     * Routing unwrap through asModifier lets an implementer change the holder by overriding
     * asModifier alone.
     */
    override fun unwrap(): Any? = asModifier()
}
