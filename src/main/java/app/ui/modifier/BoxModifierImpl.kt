/*
 * Implements the app's chainable modifier interfaces over a single Compose Modifier kept in
 * composeModifier. The methods come in two layers. The applyX methods take a ModifierImpl base and
 * run ModifierImpl's default body through a super<ModifierImpl> call. The typed methods take scope
 * interfaces such as SizeModifier, PaddingModifier or ClickableScope, cast their base to
 * ModifierImpl and hand it to an applyX method, then return the result as the requested scope type
 * so callers can keep chaining. composeModifier is a val, so withComposeModifier produces a fresh
 * instance, and equality and hashing depend only on the wrapped Compose modifier.
 */
package app.ui.modifier

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.Role
import ui.modifier.AspectRatioScope
import ui.modifier.BackgroundScope
import ui.modifier.BorderScope
import ui.modifier.ChainedModifier
import ui.modifier.ClickableScope
import ui.modifier.ComposeModifierWrapper
import ui.modifier.ElevationBackgroundScope
import ui.modifier.GraphicsLayerScope2
import ui.modifier.ModifierWrapper
import ui.modifier.NestedScrollModifier
import ui.modifier.OnGloballyPositionedModifier
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier
import ui.modifier.VerticalScrollModifier
import ui.modifier.WindowInsetsModifier

/**
 * The constructor defaults to the empty Modifier companion, so BoxModifierImpl() wraps no Compose
 * elements. The class is both a ModifierImpl and a ComposeModifierWrapper, and the
 * super<ModifierImpl> and super<ComposeModifierWrapper> qualifiers in the bodies below choose
 * which supertype's default body runs.
 */
internal class BoxModifierImpl(
    override val composeModifier: Modifier = Modifier,
) : ModifierImpl, ComposeModifierWrapper {

    /**
     * Each applyX override in this class has this shape: it adds no logic and passes base and the
     * remaining arguments unchanged to ModifierImpl's default body. To change one behavior,
     * replace that single body here instead of calling super.
     */
    override fun applyAlpha(base: ModifierImpl, alpha: Float): ModifierImpl {
        return super<ModifierImpl>.applyAlpha(base, alpha)
    }

    /**
     * The cast throws ClassCastException for any GraphicsLayerScope2 that is not a ModifierImpl,
     * so base must come from this hierarchy. The ModifierImpl result is returned directly as
     * GraphicsLayerScope2<*>, which means ModifierImpl is itself a GraphicsLayerScope2 and
     * chaining continues on the narrower type. The typed methods below repeat this
     * cast-then-forward pattern.
     */
    override fun applyAlphaTyped(base: GraphicsLayerScope2<*>, alpha: Float): GraphicsLayerScope2<*> {
        return applyAlpha(base as ModifierImpl, alpha)
    }

    override fun applyClip(base: ModifierImpl, ratio: Float, matchHeightConstraintsFirst: Boolean): ModifierImpl {
        return super<ModifierImpl>.applyClip(base, ratio, matchHeightConstraintsFirst)
    }

    override fun applyShadow(base: ModifierImpl, color: Long, shape: Shape): ModifierImpl {
        return super<ModifierImpl>.applyShadow(base, color, shape)
    }

    override fun applyBorder(
        base: ModifierImpl,
        width: Float,
        color: Long,
        shape: Shape,
    ): ModifierImpl {
        return super<ModifierImpl>.applyBorder(base, width, color, shape)
    }

    /**
     * Nullable indication, label and role are forwarded exactly as received. What null means for
     * each is decided in ModifierImpl's default body, not here.
     */
    override fun applyClickable(
        base: ModifierImpl,
        source: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onClick: () -> Unit,
    ): ModifierImpl {
        return super<ModifierImpl>.applyClickable(
            base, source, indication, enabled, label, role, onClick
        )
    }

    override fun applySelectable(
        base: ModifierImpl,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onClick: () -> Unit,
    ): ModifierImpl {
        return super<ModifierImpl>.applySelectable(base, enabled, label, role, onClick)
    }

    override fun applyClipToShape(base: ModifierImpl, shape: Shape): ModifierImpl {
        return super<ModifierImpl>.applyClipToShape(base, shape)
    }

    /**
     * This method takes two String? labels, label and onClickLabel, plus three callbacks, all
     * passed on by position. The super call must match the parameter order exactly, because
     * swapping the two labels or two callbacks would still compile.
     */
    override fun applyCombinedClickable(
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
    ): ModifierImpl {
        return super<ModifierImpl>.applyCombinedClickable(
            base, source, indication, enabled, label, role, onClickLabel,
            onClick, onLongClick, onDoubleClick
        )
    }

    override fun applyWindowInsetsPadding(base: ModifierImpl, insets: WindowInsets): ModifierImpl {
        return super<ModifierImpl>.applyWindowInsetsPadding(base, insets)
    }

    override fun applyOffset(base: ModifierImpl, minWidth: Float, minHeight: Float): ModifierImpl {
        return super<ModifierImpl>.applyOffset(base, minWidth, minHeight)
    }

    override fun applyRotate(base: ModifierImpl, degrees: Float): ModifierImpl {
        return super<ModifierImpl>.applyRotate(base, degrees)
    }

    override fun applyScale(base: ModifierImpl, scale: Float): ModifierImpl {
        return super<ModifierImpl>.applyScale(base, scale)
    }

    override fun applyWeight(base: ModifierImpl, weight: Float): ModifierImpl {
        return super<ModifierImpl>.applyWeight(base, weight)
    }

    /**
     * Colors and transformOrigin arrive as packed Long values and compositingStrategy as an Int,
     * and all are forwarded in declaration order. Many neighbors share the Float type, so
     * swapping, for example, rotationX and rotationY in the call below would compile without
     * warning.
     */
    override fun applyGraphicsLayer(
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
    ): ModifierImpl {
        return super<ModifierImpl>.applyGraphicsLayer(
            base,
            scaleX,
            scaleY,
            alpha,
            translationX,
            translationY,
            shadowElevation,
            rotationX,
            rotationY,
            rotationZ,
            cameraDistance,
            transformOrigin,
            shape,
            clip,
            renderEffect,
            ambientShadowColor,
            spotShadowColor,
            compositingStrategy
        )
    }

    override fun applyIntrinsicSize(base: ModifierImpl, size: IntrinsicSize): ModifierImpl {
        return super<ModifierImpl>.applyIntrinsicSize(base, size)
    }

    /**
     * Like the other SizeModifier entry points, this requires base to be a ModifierImpl at run
     * time. The star projection drops the caller's concrete T, so the result comes back as
     * SizeModifier<*>.
     */
    override fun intrinsicSize(base: SizeModifier<*>, size: IntrinsicSize): SizeModifier<*> {
        return applyIntrinsicSize(base as ModifierImpl, size)
    }

    override fun applyFillMaxHeight(base: ModifierImpl, fraction: Float): ModifierImpl {
        return super<ModifierImpl>.applyFillMaxHeight(base, fraction)
    }

    override fun fillMaxHeightOf(base: SizeModifier<*>, fraction: Float): SizeModifier<*> {
        return applyFillMaxHeight(base as ModifierImpl, fraction)
    }

    override fun applyFillMaxSizeFraction(base: ModifierImpl, width: Float, height: Float): ModifierImpl {
        return super<ModifierImpl>.applyFillMaxSizeFraction(base, width, height)
    }

    override fun applyFillMaxSize(base: ModifierImpl): ModifierImpl {
        return super<ModifierImpl>.applyFillMaxSize(base)
    }

    /**
     * This overload on WindowInsetsModifier takes no fraction. The SizeModifier overload that
     * takes a fraction appears further down.
     */
    override fun fillMaxSize(base: WindowInsetsModifier<*>): WindowInsetsModifier<*> {
        return applyFillMaxSize(base as ModifierImpl)
    }

    override fun applyFillMaxWidth(base: ModifierImpl): ModifierImpl {
        return super<ModifierImpl>.applyFillMaxWidth(base)
    }

    override fun fillMaxWidth(base: WindowInsetsModifier<*>): WindowInsetsModifier<*> {
        return applyFillMaxWidth(base as ModifierImpl)
    }

    override fun applyNestedScroll(
        base: ModifierImpl,
        connection: NestedScrollConnection,
        dispatcher: NestedScrollDispatcher,
    ): ModifierImpl {
        return super<ModifierImpl>.applyNestedScroll(base, connection, dispatcher)
    }

    override fun applyOnGloballyPositioned(
        base: ModifierImpl,
        onPositioned: (LayoutCoordinates) -> Unit,
    ): ModifierImpl {
        return super<ModifierImpl>.applyOnGloballyPositioned(base, onPositioned)
    }

    /**
     * The onPositioned callback is handed over unchanged and is not invoked here.
     */
    override fun onGloballyPositioned(
        base: OnGloballyPositionedModifier<*>,
        onPositioned: (LayoutCoordinates) -> Unit,
    ): OnGloballyPositionedModifier<*> {
        return applyOnGloballyPositioned(base as ModifierImpl, onPositioned)
    }

    override fun applyPaddingAll(base: ModifierImpl, padding: Float): ModifierImpl {
        return super<ModifierImpl>.applyPaddingAll(base, padding)
    }

    override fun applyPaddingSymmetric(base: ModifierImpl, horizontal: Float, vertical: Float): ModifierImpl {
        return super<ModifierImpl>.applyPaddingSymmetric(base, horizontal, vertical)
    }

    override fun applyPadding(base: ModifierImpl, start: Float, top: Float, end: Float, bottom: Float): ModifierImpl {
        return super<ModifierImpl>.applyPadding(base, start, top, end, bottom)
    }

    override fun applySurfaceBackground(base: ModifierImpl, alpha: Float, shape: Shape): ModifierImpl {
        return super<ModifierImpl>.applySurfaceBackground(base, alpha, shape)
    }

    override fun applySize(base: ModifierImpl, size: Float): ModifierImpl {
        return super<ModifierImpl>.applySize(base, size)
    }

    override fun size(base: SizeModifier<*>, size: Float): SizeModifier<*> {
        return applySize(base as ModifierImpl, size)
    }

    override fun applySizeIn(base: ModifierImpl, minWidth: Float, minHeight: Float): ModifierImpl {
        return super<ModifierImpl>.applySizeIn(base, minWidth, minHeight)
    }

    override fun sizeIn(base: SizeModifier<*>, minWidth: Float, minHeight: Float): SizeModifier<*> {
        return applySizeIn(base as ModifierImpl, minWidth, minHeight)
    }

    override fun applySizeInBounds(base: ModifierImpl, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): ModifierImpl {
        return super<ModifierImpl>.applySizeInBounds(base, minWidth, minHeight, maxWidth, maxHeight)
    }

    override fun then(base: ModifierImpl, next: ModifierImpl): ModifierImpl {
        return super<ModifierImpl>.then(base, next)
    }

    /**
     * Both base and next must be ModifierImpl instances at run time. Either cast throws
     * ClassCastException for another ChainedModifier implementation, and the two values keep their
     * order, with base first.
     */
    override fun then(base: ChainedModifier, next: ChainedModifier): ChainedModifier {
        return then(base as ModifierImpl, next as ModifierImpl)
    }

    override fun applyVerticalScroll(
        base: ModifierImpl,
        state: ScrollState,
        reverse: Boolean,
        behavior: FlingBehavior,
        enabled: Boolean,
    ): ModifierImpl {
        return super<ModifierImpl>.applyVerticalScroll(
            base, state, reverse, behavior, enabled
        )
    }

    override fun applyDefaultMinSize(base: ModifierImpl, minSize: Float): ModifierImpl {
        return super<ModifierImpl>.applyDefaultMinSize(base, minSize)
    }

    override fun defaultMinSize(base: SizeModifier<*>, minSize: Float): SizeModifier<*> {
        return applyDefaultMinSize(base as ModifierImpl, minSize)
    }

    override fun applyRequiredSize(base: ModifierImpl, width: Float, height: Float): ModifierImpl {
        return super<ModifierImpl>.applyRequiredSize(base, width, height)
    }

    /**
     * NaN fills both height slots, so only the width pair carries real bounds. For example,
     * widthIn(b, 100f, 300f) becomes applySizeInBounds(b, 100f, NaN, 300f, NaN), matching
     * Compose's use of NaN for an unspecified Dp.
     */
    override fun widthIn(base: SizeModifier<*>, minWidth: Float, maxWidth: Float): SizeModifier<*> {
        return applySizeInBounds(base as ModifierImpl, minWidth, Float.NaN, maxWidth, Float.NaN)
    }

    override fun defaultMinSize(base: SizeModifier<*>, minWidth: Float, minHeight: Float): SizeModifier<*> {
        return applyOffset(base as ModifierImpl, minWidth, minHeight)
    }

    /**
     * This mirrors widthIn: heightIn(b, 48f, 96f) becomes applySizeInBounds(b, NaN, 48f, NaN,
     * 96f), leaving both width bounds unspecified.
     */
    override fun heightIn(base: SizeModifier<*>, minHeight: Float, maxHeight: Float): SizeModifier<*> {
        return applySizeInBounds(base as ModifierImpl, Float.NaN, minHeight, Float.NaN, maxHeight)
    }

    override fun paddingSymmetric(base: PaddingModifier<*>, horizontal: Float, vertical: Float): PaddingModifier<*> {
        return applyPaddingSymmetric(base as ModifierImpl, horizontal, vertical)
    }

    /**
     * This takes the same route as fillMaxHeightOf: both reach applyFillMaxHeight with the
     * fraction unchanged.
     */
    override fun fillMaxHeight(base: SizeModifier<*>, fraction: Float): SizeModifier<*> {
        return applyFillMaxHeight(base as ModifierImpl, fraction)
    }

    /**
     * The arguments keep the min-width, min-height, max-width, max-height order. widthIn and
     * heightIn depend on this order when they fill the unused pair with NaN.
     */
    override fun sizeIn(base: SizeModifier<*>, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): SizeModifier<*> {
        return applySizeInBounds(base as ModifierImpl, minWidth, minHeight, maxWidth, maxHeight)
    }

    override fun nestedScroll(base: NestedScrollModifier<*>, connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher): NestedScrollModifier<*> {
        return applyNestedScroll(base as ModifierImpl, connection, dispatcher)
    }

    /**
     * After the cast, all ten arguments pass to applyCombinedClickable in declaration order, and
     * nothing is defaulted or dropped.
     */
    override fun combinedClickableWithSource(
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
    ): ClickableScope<*> {
        return applyCombinedClickable(
            base as ModifierImpl,
            source,
            indication,
            enabled,
            label,
            role,
            onClickLabel,
            onClick,
            onLongClick,
            onDoubleClick
        )
    }

    override fun fillMaxWidth(base: SizeModifier<*>, fraction: Float): SizeModifier<*> {
        return applyWeight(base as ModifierImpl, fraction)
    }

    override fun padding(base: PaddingModifier<*>, padding: Float): PaddingModifier<*> {
        return applyPaddingAll(base as ModifierImpl, padding)
    }

    /**
     * One fraction applies to both axes: fillMaxSize(b, 0.8f) calls applyFillMaxSizeFraction(b,
     * 0.8f, 0.8f). Call applyFillMaxSizeFraction directly to give width and height different
     * fractions.
     */
    override fun fillMaxSize(base: SizeModifier<*>, fraction: Float): SizeModifier<*> {
        return applyFillMaxSizeFraction(base as ModifierImpl, fraction, fraction)
    }

    /**
     * The order is start, top, end, bottom in both signatures. All four are Float, so a reordering
     * here would compile unnoticed.
     */
    override fun paddingEdges(base: PaddingModifier<*>, start: Float, top: Float, end: Float, bottom: Float): PaddingModifier<*> {
        return applyPadding(base as ModifierImpl, start, top, end, bottom)
    }

    override fun border(base: BorderScope<*>, width: Float, color: Long, shape: Shape): BorderScope<*> {
        return applyBorder(base as ModifierImpl, width, color, shape)
    }

    override fun background(base: BackgroundScope<*>, color: Long, shape: Shape): BackgroundScope<*> {
        return applyShadow(base as ModifierImpl, color, shape)
    }

    override fun setElevationAndTonalBackground(base: ElevationBackgroundScope<*>, alpha: Float, shape: Shape): ElevationBackgroundScope<*> {
        return applySurfaceBackground(base as ModifierImpl, alpha, shape)
    }

    override fun aspectRatio(base: AspectRatioScope<*>, ratio: Float, matchHeightConstraintsFirst: Boolean): AspectRatioScope<*> {
        return applyClip(base as ModifierImpl, ratio, matchHeightConstraintsFirst)
    }

    override fun clickableWithSource(
        base: ClickableScope<*>,
        source: MutableInteractionSource,
        indication: Indication?,
        enabled: Boolean,
        label: String?,
        role: Role?,
        onClick: () -> Unit,
    ): ClickableScope<*> {
        return applyClickable(base as ModifierImpl, source, indication, enabled, label, role, onClick)
    }

    override fun clickableSimple(base: ClickableScope<*>, enabled: Boolean, label: String?, role: Role?, onClick: () -> Unit): ClickableScope<*> {
        return applySelectable(base as ModifierImpl, enabled, label, role, onClick)
    }

    override fun clip(base: GraphicsLayerScope2<*>, shape: Shape): GraphicsLayerScope2<*> {
        return applyClipToShape(base as ModifierImpl, shape)
    }

    override fun consumeWindowInsets(base: WindowInsetsModifier<*>, insets: WindowInsets): WindowInsetsModifier<*> {
        return applyWindowInsetsPadding(base as ModifierImpl, insets)
    }

    /**
     * This takes the same eighteen arguments in the same order as applyGraphicsLayer. Only base
     * changes type, through the cast.
     */
    override fun graphicsLayerFull(
        base: GraphicsLayerScope2<*>,
        scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, translationY: Float,
        shadowElevation: Float, rotationX: Float, rotationY: Float, rotationZ: Float,
        cameraDistance: Float, transformOrigin: Long, shape: Shape, clip: Boolean,
        renderEffect: RenderEffect?, ambientShadowColor: Long, spotShadowColor: Long,
        compositingStrategy: Int
    ): GraphicsLayerScope2<*> {
        return applyGraphicsLayer(
            base as ModifierImpl, scaleX, scaleY, alpha, translationX, translationY,
            shadowElevation, rotationX, rotationY, rotationZ, cameraDistance, transformOrigin,
            shape, clip, renderEffect, ambientShadowColor, spotShadowColor, compositingStrategy
        )
    }

    override fun verticalScroll(base: VerticalScrollModifier<*>, state: ScrollState, reverse: Boolean, behavior: FlingBehavior, enabled: Boolean): VerticalScrollModifier<*> {
        return applyVerticalScroll(base as ModifierImpl, state, reverse, behavior, enabled)
    }

    /**
     * This builds a new instance instead of changing this one, so callers must keep the returned
     * wrapper. Passing a Modifier equal to the current one yields an object equal to this.
     */
    override fun withComposeModifier(newComposeModifier: Modifier): ModifierWrapper {
        return BoxModifierImpl(newComposeModifier)
    }

    /**
     * Uses the default implementation of [ComposeModifierWrapper].
     */
    override fun unwrap(): Any {
        return super<ComposeModifierWrapper>.unwrap()
    }

    /**
     * Returns true if this object is equal to the other object.
     *
     * Two BoxModifierImpl instances are equal if their [composeModifier] values are equal.
     */
    override fun equals(other: Any?): Boolean {
        // The identity check is a shortcut. The type check below rejects null and every other
        // class, and because BoxModifierImpl is final, no subclass instance can reach the
        // comparison.
        if (this === other) return true
        if (other !is BoxModifierImpl) return false

        return composeModifier == other.composeModifier
    }

    /**
     * Returns the hash code of this object.
     */
    override fun hashCode(): Int {
        // This uses only composeModifier, the same field equals compares, so equal instances
        // always share a hash code.
        return composeModifier.hashCode()
    }

    /**
     * Returns a string representation of this object.
     */
    override fun toString(): String {
        return "HtgBoxModifierImpl(composeModifier=" + composeModifier + ")"
    }
}
