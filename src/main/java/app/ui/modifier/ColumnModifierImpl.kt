/*
 * Translates each modifier operation into the matching Compose modifier. Every operation works on
 * the chain passed in as modifier, not on this instance's own composeModifier, so one instance can
 * serve any chain. The lambda given to updateComposeModifier appends one Compose call to that
 * chain's modifier. Sizes arrive as Float and are wrapped as dp with Dp(...), and colors arrive as
 * Long and pass through toColor.
 */
package app.ui.modifier

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.consumeWindowInsets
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
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import shared.compose.setElevationAndTonalBackground
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ModifierWrapper
import ui.modifier.extractModifier
import ui.modifier.toColor
import ui.modifier.updateComposeModifier

/**
 * [ModifierChain] backed by a Compose [Modifier]. Each operation returns a new instance around
 * the extended modifier of the chain it is given.
 */
internal data class ColumnModifierImpl(
    override val composeModifier: Modifier = Modifier
) : ModifierChain, ComposeModifierWrapper {

    /**
     * Wraps a new Compose Modifier in a fresh ColumnModifierImpl; the data class is immutable, so
     * the old wrapper keeps its modifier.
     */
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper =
        ColumnModifierImpl(newComposeModifier)

    /**
     * Alpha is applied through a graphics layer, and clip = true also clips the content to the
     * layer's default rectangle shape.
     */
    override fun alpha(modifier: ModifierChain, alpha: Float, clip: Boolean) =
        modifier.updateComposeModifier { graphicsLayer(alpha = alpha, clip = clip) }

    /**
     * Uses Compose's own remembered interaction source and default indication, unlike clickable
     * below.
     */
    override fun standaloneClickable(modifier: ModifierChain, enabled: Boolean, label: String?, role: Role?, onClick: () -> Unit) =
        modifier.updateComposeModifier { clickable(enabled, label, role, onClick) }

    override fun background(modifier: ModifierChain, color: Long, shape: Shape) =
        modifier.updateComposeModifier { background(color.toColor(), shape) }

    /**
     * The width is taken as dp, so 1.5f gives a 1.5 dp border.
     */
    override fun border(modifier: ModifierChain, width: Float, color: Long, shape: Shape) =
        modifier.updateComposeModifier { border(Dp(width), color.toColor(), shape) }

    /**
     * The arguments are positional and follow Compose's order: clickLabel becomes onClickLabel,
     * and a null indication shows no press feedback.
     */
    override fun clickable(modifier: ModifierChain, interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, clickLabel: String?, role: Role?, onClick: () -> Unit) =
        modifier.updateComposeModifier { clickable(interactionSource, indication, enabled, clickLabel, role, onClick) }

    override fun clip(modifier: ModifierChain, shape: Shape) = modifier.updateComposeModifier { clip(shape) }

    /** [onClickLabel] labels the long click; [clickLabel] labels the plain click. */
    @OptIn(ExperimentalFoundationApi::class)
    override fun combinedClickable(modifier: ModifierChain, interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, clickLabel: String?, role: Role?, onClickLabel: String?, onLongClick: (() -> Unit)?, onDoubleClick: (() -> Unit)?, onClick: () -> Unit) =
        modifier.updateComposeModifier {
            // These arguments are positional too, so swapping clickLabel and onClickLabel here
            // would swap which action each label describes.
            combinedClickable(interactionSource, indication, enabled, clickLabel, role, onClickLabel, onLongClick, onDoubleClick, onClick)
        }

    override fun windowInsetsPadding(modifier: ModifierChain, insets: WindowInsets) =
        modifier.updateComposeModifier { windowInsetsPadding(insets) }

    /**
     * These minimums apply only where the incoming constraints set none.
     */
    override fun defaultMinSize(modifier: ModifierChain, minWidth: Float, minHeight: Float) =
        modifier.updateComposeModifier { defaultMinSize(Dp(minWidth), Dp(minHeight)) }

    /**
     * fraction scales the available width: 0.5f takes half of it and 1f all of it.
     */
    override fun fillMaxWidth(modifier: ModifierChain, fraction: Float) = modifier.updateComposeModifier { fillMaxWidth(fraction) }

    override fun fillMaxHeight(modifier: ModifierChain, fraction: Float) = modifier.updateComposeModifier { fillMaxHeight(fraction) }

    override fun fillMaxSize(modifier: ModifierChain, fraction: Float) = modifier.updateComposeModifier { fillMaxSize(fraction) }

    /**
     * The block receives the size in pixels, not dp, each time it changes, starting with the first
     * layout.
     */
    override fun sizeChangedUntyped(modifier: ModifierChain, block: (IntSize) -> Unit) =
        modifier.updateComposeModifier { onSizeChanged(block) }

    override fun graphicsLayer(modifier: ModifierChain, scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, translationY: Float, shadowElevation: Float, rotationX: Float, rotationY: Float, rotationZ: Float, cameraDistance: Float, transformOrigin: TransformOrigin, shape: Shape, clip: Boolean, renderEffect: RenderEffect?, ambientShadowColor: Long, spotShadowColor: Long, compositingStrategy: CompositingStrategy) =
        modifier.updateComposeModifier {
            // Every argument is positional and must stay in the order of Compose's graphicsLayer;
            // only the two shadow colors need converting.
            graphicsLayer(
                scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY,
                rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect,
                ambientShadowColor.toColor(), spotShadowColor.toColor(), compositingStrategy
            )
        }

    override fun height(modifier: ModifierChain, height: Float) = modifier.updateComposeModifier { height(Dp(height)) }

    /**
     * Passing Float.NaN for a bound gives Dp.Unspecified and leaves that side open; for example,
     * heightIn(m, 48f, Float.NaN) sets a 48 dp minimum with no maximum.
     */
    override fun heightIn(modifier: ModifierChain, min: Float, max: Float) = modifier.updateComposeModifier { heightIn(Dp(min), Dp(max)) }

    override fun focusGroup(modifier: ModifierChain) = modifier.updateComposeModifier { focusGroup() }

    /**
     * Makes this node focusable with the default settings, always enabled.
     */
    override fun focusable(modifier: ModifierChain) = modifier.updateComposeModifier { focusable() }

    /**
     * connection is told about scrolls of the content below this node, and dispatcher may be null
     * when this node sends no scroll events of its own.
     */
    override fun nestedScroll(modifier: ModifierChain, connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher?) =
        modifier.updateComposeModifier { nestedScroll(connection, dispatcher) }

    /**
     * One value pads all four sides, so 8f gives 8 dp on each.
     */
    override fun padding(modifier: ModifierChain, all: Float) = modifier.updateComposeModifier { padding(Dp(all)) }

    /**
     * The parameters come vertical first but are passed by name, so paddingSymmetric(m, 8f, 16f)
     * gives 8 dp top and bottom and 16 dp start and end.
     */
    override fun paddingSymmetric(modifier: ModifierChain, vertical: Float, horizontal: Float) =
        modifier.updateComposeModifier { padding(horizontal = Dp(horizontal), vertical = Dp(vertical)) }

    /**
     * Named arguments map the top, start, bottom, end order onto Compose's start, top, end,
     * bottom.
     */
    override fun paddingEdges(modifier: ModifierChain, top: Float, start: Float, bottom: Float, end: Float) =
        modifier.updateComposeModifier { padding(start = Dp(start), top = Dp(top), end = Dp(end), bottom = Dp(bottom)) }

    /**
     * Only the elevation is converted to dp; the shape passes through unchanged.
     */
    override fun setElevationAndTonalBackground(modifier: ModifierChain, elevation: Float, shape: Shape) =
        modifier.updateComposeModifier { setElevationAndTonalBackground(Dp(elevation), shape) }

    /**
     * As with heightIn, Float.NaN leaves any bound unspecified.
     */
    override fun sizeIn(modifier: ModifierChain, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float) =
        modifier.updateComposeModifier { sizeIn(Dp(minWidth), Dp(minHeight), Dp(maxWidth), Dp(maxHeight)) }

    /**
     * Clips drawing to the layout bounds without using a shape.
     */
    override fun clipToBounds(modifier: ModifierChain) = modifier.updateComposeModifier { clipToBounds() }

    /**
     * Draws the content unchanged.
     */
    override fun drawWithContent(modifier: ModifierChain) = modifier.updateComposeModifier { drawWithContent { drawContent() } }

    /**
     * other's modifier goes after this chain's, so this chain's elements sit outside it; for
     * example, padding here followed by a background in other puts the background inside the
     * padding.
     */
    override fun then(modifier: ModifierChain, other: ModifierChain) =
        modifier.updateComposeModifier { then(other.extractModifier()) }

    /**
     * Always scrolls vertically, whatever the name says. isScrollEnabled is passed as enabled, and
     * a null flingBehavior takes the default fling.
     */
    override fun scrollable(modifier: ModifierChain, state: ScrollState, reverseScrolling: Boolean, flingBehavior: FlingBehavior?, isScrollEnabled: Boolean) =
        modifier.updateComposeModifier { verticalScroll(state, isScrollEnabled, flingBehavior, reverseScrolling) }

    /**
     * Sizes the width to the content's min or max intrinsic width, as intrinsicSize selects.
     */
    override fun intrinsicWidth(modifier: ModifierChain, intrinsicSize: IntrinsicSize) = modifier.updateComposeModifier { width(intrinsicSize) }

    override fun width(modifier: ModifierChain, width: Float) = modifier.updateComposeModifier { width(Dp(width)) }

    override fun widthIn(modifier: ModifierChain, min: Float, max: Float) = modifier.updateComposeModifier { widthIn(Dp(min), Dp(max)) }

    /**
     * Marks the insets as used, so windowInsetsPadding further down does not pad for them again.
     */
    override fun consumeWindowInsets(modifier: ModifierChain, insets: WindowInsets) =
        modifier.updateComposeModifier { consumeWindowInsets(insets) }

    /**
     * Compose requires ratio > 0 and throws otherwise; 2f makes the width twice the height.
     */
    override fun aspectRatio(modifier: ModifierChain, ratio: Float) = modifier.updateComposeModifier { aspectRatio(ratio) }
}
