/*
 * Builds the app's general modifier chain. Each apply* default appends one Compose modifier to
 * base through updateComposeModifier and returns the resulting ModifierImpl, so the chain grows in
 * call order and Compose applies the modifiers in that order; for example, padding followed by
 * background leaves the padded area unpainted. A Float size becomes Dp by wrapping the number, so
 * 8f is 8.dp, and Long or Int values go through toColor, toTransformOrigin and
 * toCompositingStrategy. The scope-typed entry points at the end have no bodies, so every
 * implementation must supply them; the companion gets all of them from BoxModifierImpl.
 */
package app.ui.modifier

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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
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
import ui.modifier.AspectRatioScope
import ui.modifier.BackgroundScope
import ui.modifier.BorderScope
import ui.modifier.ChainedModifier
import ui.modifier.ClickableScope
import ui.modifier.ElevationBackgroundScope
import ui.modifier.GraphicsLayerScope2
import ui.modifier.NestedScrollModifier
import ui.modifier.OnGloballyPositionedModifier
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier
import ui.modifier.VerticalScrollModifier
import ui.modifier.WindowInsetsModifier
import ui.modifier.ZIndexModifier
import ui.modifier.extractModifier
import ui.modifier.toColor
import ui.modifier.toCompositingStrategy
import ui.modifier.toTransformOrigin
import ui.modifier.updateComposeModifier

/**
 * General-purpose modifier chain offering every scope. The apply* members take sizes in dp as
 * Float and colors as packed Long values; the scope members take Dp and Color.
 */
interface ModifierImpl :
    SizeModifier<ModifierImpl>,
    PaddingModifier<ModifierImpl>,
    BackgroundScope<ModifierImpl>,
    GraphicsLayerScope2<ModifierImpl>,
    ClickableScope<ModifierImpl>,
    BorderScope<ModifierImpl>,
    ElevationBackgroundScope<ModifierImpl>,
    NestedScrollModifier<ModifierImpl>,
    WindowInsetsModifier<ModifierImpl>,
    VerticalScrollModifier<ModifierImpl>,
    ZIndexModifier<ModifierImpl>,
    OnGloballyPositionedModifier<ModifierImpl>,
    AspectRatioScope<ModifierImpl> {

    /**
     * Draws the content at the given opacity, from 0f (invisible) to 1f (opaque). The element
     * still takes up its space in the layout.
     */
    fun applyAlpha(base: ModifierImpl, alpha: Float): ModifierImpl = base.updateComposeModifier { alpha(alpha) }

    /** Width to height of [ratio]; [matchHeightConstraintsFirst] sizes from the height first. */
    fun applyClip(base: ModifierImpl, ratio: Float, matchHeightConstraintsFirst: Boolean): ModifierImpl =
        base.updateComposeModifier { aspectRatio(ratio, matchHeightConstraintsFirst) }

    /** Fills the [shape] behind the content with the packed [color]. */
    fun applyShadow(base: ModifierImpl, color: Long, shape: Shape): ModifierImpl =
        base.updateComposeModifier { background(color.toColor(), shape) }

    /**
     * width is read as dp through Dp(width), and toColor turns the packed color into a Color.
     * Compose draws the border along shape, inside the element's bounds.
     */
    fun applyBorder(base: ModifierImpl, width: Float, color: Long, shape: Shape): ModifierImpl =
        base.updateComposeModifier { border(Dp(width), color.toColor(), shape) }

    /** [applyBorder] in chain form: `ModifierImpl.border(width, color, shape)`. */
    fun border(width: Dp, color: androidx.compose.ui.graphics.Color, shape: Shape): ModifierImpl =
        applyBorder(this, width.value, color.value.toLong(), shape)

    /**
     * Passing source lets the caller observe this element's press, focus and hover interactions. A
     * null indication draws no press feedback, and with enabled false the element ignores taps and
     * never calls onClick. label is the accessibility label of the click action.
     */
    fun applyClickable(
        base: ModifierImpl,
        source: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onClick: () -> Unit,
    ): ModifierImpl = base.updateComposeModifier { clickable(source, indication, enabled, label, role, onClick) }

    /**
     * Same click handling with no source or indication argument, so Compose remembers its own
     * interaction source and uses the current default indication.
     */
    fun applySelectable(base: ModifierImpl, enabled: Boolean, label: String?, role: Role?, onClick: () -> Unit): ModifierImpl =
        base.updateComposeModifier { clickable(enabled, label, role, onClick) }

    /**
     * Clips the drawing of the content, and of modifiers added after this one, to shape; a
     * background added later is clipped as well.
     */
    fun applyClipToShape(base: ModifierImpl, shape: Shape): ModifierImpl = base.updateComposeModifier { clip(shape) }

    /**
     * Because onDoubleClick is always passed, Compose waits out the double-tap timeout before
     * calling onClick, so single taps fire later than with applyClickable. The opt-in covers
     * combinedClickable's experimental status.
     */
    @OptIn(ExperimentalFoundationApi::class)
    fun applyCombinedClickable(
        base: ModifierImpl,
        source: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onClickLabel: String?,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        onDoubleClick: () -> Unit,
    ): ModifierImpl = base.updateComposeModifier {
        // onClickLabel labels the long click; label labels the plain click.
        combinedClickable(source, indication, enabled, label, role, onClickLabel, onLongClick, onDoubleClick, onClick)
    }

    /**
     * Adds the insets as padding and consumes them, so a windowInsetsPadding further inside pads
     * only by whatever is left.
     */
    fun applyWindowInsetsPadding(base: ModifierImpl, insets: WindowInsets): ModifierImpl =
        base.updateComposeModifier { windowInsetsPadding(insets) }

    /** At least [minWidth] by [minHeight] dp, unless the parent's constraints say otherwise. */
    fun applyOffset(base: ModifierImpl, minWidth: Float, minHeight: Float): ModifierImpl =
        base.updateComposeModifier { defaultMinSize(Dp(minWidth), Dp(minHeight)) }

    /**
     * Rotates the drawn content by degrees around its center, clockwise for positive values. The
     * element's layout size is unchanged.
     */
    fun applyRotate(base: ModifierImpl, degrees: Float): ModifierImpl = base.updateComposeModifier { rotate(degrees) }

    /**
     * Scales the drawing by the same factor on both axes around the center. A factor of 2f doubles
     * the drawn size while the measured size stays the same.
     */
    fun applyScale(base: ModifierImpl, scale: Float): ModifierImpl = base.updateComposeModifier { scale(scale) }

    /**
     * A weight needs a Row or Column parent; outside one the share is taken of the available
     * width.
     */
    fun applyWeight(base: ModifierImpl, weight: Float): ModifierImpl = base.updateComposeModifier { fillMaxWidth(weight) }

    /**
     * Forwards every argument to graphicsLayer in its positional order, so the parameters here
     * must stay in step with Compose's. transformOrigin, both shadow colors and
     * compositingStrategy arrive as Long or Int and are converted first.
     */
    fun applyGraphicsLayer(
        base: ModifierImpl,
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
        ambientShadowColor: Long,
        spotShadowColor: Long,
        compositingStrategy: Int,
    ): ModifierImpl = base.updateComposeModifier {
        // With clip true, the content is clipped to shape. A non-zero shadowElevation draws a
        // shadow in the outline of shape, using the two converted shadow colors.
        graphicsLayer(
            scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY,
            rotationZ, cameraDistance, transformOrigin.toTransformOrigin(), shape, clip, renderEffect,
            ambientShadowColor.toColor(), spotShadowColor.toColor(), compositingStrategy.toCompositingStrategy()
        )
    }

    /**
     * Sets only the width, to the content's intrinsic size; IntrinsicSize.Max makes a Column as
     * wide as its widest child wants to be. Height is left to the other modifiers.
     */
    fun applyIntrinsicSize(base: ModifierImpl, size: IntrinsicSize): ModifierImpl = base.updateComposeModifier { width(size) }

    /**
     * fraction is a share of the largest height the parent allows; 0.5f gives half of it.
     */
    fun applyFillMaxHeight(base: ModifierImpl, fraction: Float): ModifierImpl = base.updateComposeModifier { fillMaxHeight(fraction) }

    /**
     * Takes two separate fractions, width first and then height: (1f, 0.5f) fills the full width
     * and half the height.
     */
    fun applyFillMaxSizeFraction(base: ModifierImpl, width: Float, height: Float): ModifierImpl =
        base.updateComposeModifier { fillMaxWidth(width).fillMaxHeight(height) }

    /**
     * Fills the parent's maximum size on both axes, a fraction of 1f each.
     */
    fun applyFillMaxSize(base: ModifierImpl): ModifierImpl = base.updateComposeModifier { fillMaxSize() }

    /**
     * Fills the full available width and leaves height untouched.
     */
    fun applyFillMaxWidth(base: ModifierImpl): ModifierImpl = base.updateComposeModifier { fillMaxWidth() }

    /**
     * connection receives the scroll deltas of scrolling children before and after they consume
     * them. dispatcher lets this element send its own scroll into the same nested chain.
     */
    fun applyNestedScroll(base: ModifierImpl, connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher): ModifierImpl =
        base.updateComposeModifier { nestedScroll(connection, dispatcher) }

    /**
     * onPositioned runs after layout with the element's coordinates, and runs again on each later
     * layout pass that may move the element in the window.
     */
    fun applyOnGloballyPositioned(base: ModifierImpl, onPositioned: (LayoutCoordinates) -> Unit): ModifierImpl =
        base.updateComposeModifier { onGloballyPositioned(onPositioned) }

    /**
     * Applies the same dp on all four sides. Compose throws an exception for negative padding.
     */
    fun applyPaddingAll(base: ModifierImpl, padding: Float): ModifierImpl = base.updateComposeModifier { padding(Dp(padding)) }

    /**
     * horizontal goes to start and end, vertical to top and bottom: (16f, 8f) gives 16.dp on the
     * left and right and 8.dp above and below.
     */
    fun applyPaddingSymmetric(base: ModifierImpl, horizontal: Float, vertical: Float): ModifierImpl =
        base.updateComposeModifier { padding(horizontal = Dp(horizontal), vertical = Dp(vertical)) }

    /**
     * start and end follow the layout direction, so in a right-to-left layout start is the right
     * edge.
     */
    fun applyPadding(base: ModifierImpl, start: Float, top: Float, end: Float, bottom: Float): ModifierImpl =
        base.updateComposeModifier { padding(Dp(start), Dp(top), Dp(end), Dp(bottom)) }

    /** Elevation shadow and tonal surface color; [alpha] is the elevation in dp. */
    fun applySurfaceBackground(base: ModifierImpl, alpha: Float, shape: Shape): ModifierImpl =
        base.updateComposeModifier { setElevationAndTonalBackground(Dp(alpha), shape) }

    /**
     * Makes a square of size dp, kept within the parent's constraints; 48f gives 48.dp by 48.dp.
     */
    fun applySize(base: ModifierImpl, size: Float): ModifierImpl = base.updateComposeModifier { size(Dp(size)) }

    /**
     * Sets only lower bounds. The maximums stay unspecified, so the element can still grow as far
     * as its parent allows.
     */
    fun applySizeIn(base: ModifierImpl, minWidth: Float, minHeight: Float): ModifierImpl =
        base.updateComposeModifier { sizeIn(minWidth = Dp(minWidth), minHeight = Dp(minHeight)) }

    /**
     * Sets all four bounds in dp, and the incoming constraints are narrowed to them.
     */
    fun applySizeInBounds(base: ModifierImpl, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): ModifierImpl =
        base.updateComposeModifier { sizeIn(Dp(minWidth), Dp(minHeight), Dp(maxWidth), Dp(maxHeight)) }

    /** [next]'s modifiers come after [base]'s. */
    fun then(base: ModifierImpl, next: ModifierImpl): ModifierImpl =
        base.updateComposeModifier { then(next.extractModifier()) }

    /**
     * Reorders the arguments to verticalScroll's order of state, enabled, fling behavior and
     * reverse. With reverse true, a scroll value of 0 means the bottom.
     */
    fun applyVerticalScroll(base: ModifierImpl, state: ScrollState, reverse: Boolean, behavior: FlingBehavior, enabled: Boolean): ModifierImpl =
        base.updateComposeModifier { verticalScroll(state, enabled, behavior, reverse) }

    /**
     * Uses one value for both the minimum width and the minimum height, and applies them only
     * where the parent leaves those sizes free.
     */
    fun applyDefaultMinSize(base: ModifierImpl, minSize: Float): ModifierImpl =
        base.updateComposeModifier { defaultMinSize(Dp(minSize), Dp(minSize)) }

    /**
     * Forces exactly width by height dp, even against the parent's constraints. When the parent is
     * smaller, the element overflows and is centered on the space it was given.
     */
    fun applyRequiredSize(base: ModifierImpl, width: Float, height: Float): ModifierImpl =
        base.updateComposeModifier { requiredSize(Dp(width), Dp(height)) }

    // Entry points taking the receiving scope as their first argument; implementations route them
    // to the apply* members.
    fun applyAlphaTyped(base: GraphicsLayerScope2<*>, alpha: Float): GraphicsLayerScope2<*>
    /**
     * Like every entry point below, this returns its scope type star-projected, so the caller gets
     * back the scope but not the concrete chain type.
     */
    fun intrinsicSize(base: SizeModifier<*>, size: IntrinsicSize): SizeModifier<*>
    fun fillMaxHeightOf(base: SizeModifier<*>, fraction: Float): SizeModifier<*>
    /**
     * Overloads are told apart by scope type and argument count. This fillMaxSize takes a
     * WindowInsetsModifier and no fraction, while the one further down takes a SizeModifier and a
     * fraction, so an implementation must provide both.
     */
    fun fillMaxSize(base: WindowInsetsModifier<*>): WindowInsetsModifier<*>
    fun fillMaxWidth(base: WindowInsetsModifier<*>): WindowInsetsModifier<*>
    fun onGloballyPositioned(base: OnGloballyPositionedModifier<*>, onPositioned: (LayoutCoordinates) -> Unit): OnGloballyPositionedModifier<*>
    fun size(base: SizeModifier<*>, size: Float): SizeModifier<*>
    fun sizeIn(base: SizeModifier<*>, minWidth: Float, minHeight: Float): SizeModifier<*>
    /**
     * A then for any pair of ChainedModifier values, alongside the ModifierImpl overload with a
     * body above.
     */
    fun then(base: ChainedModifier, next: ChainedModifier): ChainedModifier
    /**
     * One of two defaultMinSize overloads, told apart by arity: this one takes a single minSize
     * for both axes, the other takes minWidth and minHeight separately.
     */
    fun defaultMinSize(base: SizeModifier<*>, minSize: Float): SizeModifier<*>
    fun widthIn(base: SizeModifier<*>, minWidth: Float, maxWidth: Float): SizeModifier<*>
    fun defaultMinSize(base: SizeModifier<*>, minWidth: Float, minHeight: Float): SizeModifier<*>
    fun heightIn(base: SizeModifier<*>, minHeight: Float, maxHeight: Float): SizeModifier<*>
    fun paddingSymmetric(base: PaddingModifier<*>, horizontal: Float, vertical: Float): PaddingModifier<*>
    fun fillMaxHeight(base: SizeModifier<*>, fraction: Float): SizeModifier<*>
    fun sizeIn(base: SizeModifier<*>, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): SizeModifier<*>
    fun nestedScroll(base: NestedScrollModifier<*>, connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher): NestedScrollModifier<*>
    /**
     * Takes the same arguments as applyCombinedClickable, in the same order, with a ClickableScope
     * as receiver.
     */
    fun combinedClickableWithSource(
        base: ClickableScope<*>,
        source: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onClickLabel: String?,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        onDoubleClick: () -> Unit,
    ): ClickableScope<*>
    fun fillMaxWidth(base: SizeModifier<*>, fraction: Float): SizeModifier<*>
    fun padding(base: PaddingModifier<*>, padding: Float): PaddingModifier<*>
    fun fillMaxSize(base: SizeModifier<*>, fraction: Float): SizeModifier<*>
    fun paddingEdges(base: PaddingModifier<*>, start: Float, top: Float, end: Float, bottom: Float): PaddingModifier<*>
    fun border(base: BorderScope<*>, width: Float, color: Long, shape: Shape): BorderScope<*>
    fun background(base: BackgroundScope<*>, color: Long, shape: Shape): BackgroundScope<*>
    fun setElevationAndTonalBackground(base: ElevationBackgroundScope<*>, alpha: Float, shape: Shape): ElevationBackgroundScope<*>
    fun aspectRatio(base: AspectRatioScope<*>, ratio: Float, matchHeightConstraintsFirst: Boolean): AspectRatioScope<*>
    fun clickableWithSource(
        base: ClickableScope<*>,
        source: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onClick: () -> Unit,
    ): ClickableScope<*>
    fun clickableSimple(base: ClickableScope<*>, enabled: Boolean, label: String?, role: Role?, onClick: () -> Unit): ClickableScope<*>
    fun clip(base: GraphicsLayerScope2<*>, shape: Shape): GraphicsLayerScope2<*>
    fun consumeWindowInsets(base: WindowInsetsModifier<*>, insets: WindowInsets): WindowInsetsModifier<*>
    /**
     * Has the same parameter list as applyGraphicsLayer, including the Long and Int forms of the
     * origin, the colors and the strategy.
     */
    fun graphicsLayerFull(
        base: GraphicsLayerScope2<*>,
        scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, translationY: Float,
        shadowElevation: Float, rotationX: Float, rotationY: Float, rotationZ: Float,
        cameraDistance: Float, transformOrigin: Long, shape: Shape, clip: Boolean,
        renderEffect: RenderEffect?, ambientShadowColor: Long, spotShadowColor: Long,
        compositingStrategy: Int
    ): GraphicsLayerScope2<*>
    /**
     * Takes the same arguments as applyVerticalScroll, with reverse before behavior.
     */
    fun verticalScroll(base: VerticalScrollModifier<*>, state: ScrollState, reverse: Boolean, behavior: FlingBehavior, enabled: Boolean): VerticalScrollModifier<*>

    /**
     * The default instance wraps an empty Modifier, so `ModifierImpl` itself starts a chain.
     */
    companion object : ModifierImpl by BoxModifierImpl() {
        // Java callers read the companion as a static field instead of through the Companion
        // accessor.
        @JvmField
        val instance: ModifierImpl = this
    }
}
