/*
 * Supplies one ready-made implementation of the chainable modifier operations by routing each call
 * to a single RatingModifierImpl held in the companion object. A caller invokes an operation such
 * as padding(start, top, end, bottom) on a modifier, with the companion as the scope receiver. The
 * companion's override then enters the delegate's scope and reissues the same call with the
 * original modifier as receiver, so the delegate builds and returns the result. Nothing else
 * happens here: every argument passes through unchanged and in its declared order.
 */
package ui.theme.component

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import ui.modifier.ChainableModifier

/**
 * Declares no members of its own, so every override in the companion comes from ChainableModifier,
 * its only declared supertype.
 */
interface ModifierExtensions : ChainableModifier {

    // Shared instance that forwards every modifier call to a RatingModifierImpl
    companion object DefaultModifierExtensions : ModifierExtensions {
        /**
         * Created once, when the companion is first initialised, then shared by every call from
         * every caller, so any state the implementation keeps is shared as well.
         */
        private val delegate = RatingModifierImpl()

        /** The shared instance itself, as a default parameter value. */
        val DEFAULT: ModifierExtensions get() = this

        /**
         * Returns the delegate's unwrapped value rather than anything of the companion's, so
         * unwrapping the shared instance looks the same as unwrapping the delegate.
         */
        override fun unwrap(): Any? = delegate.unwrap()

        /**
         * Inside with(delegate) the innermost receiver is the delegate, so the call resolves to
         * the delegate's member extension instead of recursing into this override. The label
         * this@fillMaxWidth keeps the modifier being chained as the extension receiver; a bare
         * this would mean the delegate and drop the chain built so far.
         */
        override fun ChainableModifier.fillMaxWidth(fraction: Float): ChainableModifier =
            with(delegate) { this@fillMaxWidth.fillMaxWidth(fraction) }

        override fun ChainableModifier.fillMaxHeight(fraction: Float): ChainableModifier =
            with(delegate) { this@fillMaxHeight.fillMaxHeight(fraction) }

        /**
         * Same hand-off as above: fraction is forwarded with no range check here, so
         * fillMaxSize(0.5f) reaches the delegate as 0.5f.
         */
        override fun ChainableModifier.fillMaxSize(fraction: Float): ChainableModifier =
            with(delegate) { this@fillMaxSize.fillMaxSize(fraction) }

        override fun ChainableModifier.widthIn(minWidth: Dp, maxWidth: Dp): ChainableModifier =
            with(delegate) { this@widthIn.widthIn(minWidth, maxWidth) }

        override fun ChainableModifier.heightIn(minHeight: Dp, maxHeight: Dp): ChainableModifier =
            with(delegate) { this@heightIn.heightIn(minHeight, maxHeight) }

        /**
         * The delegate receives minWidth, minHeight, maxWidth and maxHeight positionally, so
         * reordering these names without reordering the call would silently swap the bounds.
         */
        override fun ChainableModifier.sizeIn(
            minWidth: Dp,
            minHeight: Dp,
            maxWidth: Dp,
            maxHeight: Dp
        ): ChainableModifier =
            with(delegate) { this@sizeIn.sizeIn(minWidth, minHeight, maxWidth, maxHeight) }

        override fun ChainableModifier.defaultMinSize(
            minWidth: Dp,
            minHeight: Dp
        ): ChainableModifier =
            with(delegate) { this@defaultMinSize.defaultMinSize(minWidth, minHeight) }

        override fun ChainableModifier.background(color: Color, shape: Shape): ChainableModifier =
            with(delegate) { this@background.background(color, shape) }

        /**
         * The two padding overloads differ only in parameter count, and each forwards to the
         * delegate overload of the same shape.
         */
        override fun ChainableModifier.padding(
            horizontal: Dp,
            vertical: Dp
        ): ChainableModifier =
            with(delegate) { this@padding.padding(horizontal, vertical) }

        override fun ChainableModifier.padding(
            start: Dp,
            top: Dp,
            end: Dp,
            bottom: Dp
        ): ChainableModifier =
            with(delegate) { this@padding.padding(start, top, end, bottom) }

        override fun ChainableModifier.clickable(
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onClick: () -> Unit
        ): ChainableModifier =
            with(delegate) { this@clickable.clickable(enabled, onClickLabel, role, onClick) }

        /**
         * This overload passes the caller's interaction source and an indication that may be null
         * straight through, whereas the shorter overload above takes neither.
         */
        override fun ChainableModifier.clickable(
            interactionSource: MutableInteractionSource,
            indication: Indication?,
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onClick: () -> Unit
        ): ChainableModifier =
            with(delegate) { this@clickable.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick) }

        /**
         * The long-click and double-click handlers are nullable and are forwarded as given, null
         * included, with all nine arguments kept in declared order.
         */
        override fun ChainableModifier.combinedClickable(
            interactionSource: MutableInteractionSource,
            indication: Indication?,
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onLongClickLabel: String?,
            onLongClick: (() -> Unit)?,
            onDoubleClick: (() -> Unit)?,
            onClick: () -> Unit
        ): ChainableModifier =
            with(delegate) { this@combinedClickable.combinedClickable(
                interactionSource,
                indication,
                enabled,
                onClickLabel,
                role,
                onLongClickLabel,
                onLongClick,
                onDoubleClick,
                onClick
            ) }

        override fun ChainableModifier.border(
            width: Dp,
            color: Color,
            shape: Shape
        ): ChainableModifier =
            with(delegate) { this@border.border(width, color, shape) }

        override fun ChainableModifier.clip(shape: Shape): ChainableModifier =
            with(delegate) { this@clip.clip(shape) }

        /**
         * Forwards all seventeen layer properties positionally, so any parameter added to or
         * reordered in this signature must be mirrored in the call below.
         */
        override fun ChainableModifier.graphicsLayerFull(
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
            transformOrigin: TransformOrigin,
            shape: Shape,
            clip: Boolean,
            renderEffect: RenderEffect?,
            ambientShadowColor: Color,
            spotShadowColor: Color,
            compositingStrategy: CompositingStrategy
        ): ChainableModifier =
            with(delegate) { this@graphicsLayerFull.graphicsLayerFull(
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
            ) }

        override fun ChainableModifier.aspectRatio(
            ratio: Float,
            matchHeightConstraintsFirst: Boolean
        ): ChainableModifier =
            with(delegate) { this@aspectRatio.aspectRatio(ratio, matchHeightConstraintsFirst) }

        /**
         * flingBehavior may be null and is handed to the delegate unchanged.
         */
        override fun ChainableModifier.verticalScroll(
            state: ScrollState,
            enabled: Boolean,
            flingBehavior: FlingBehavior?,
            reverseScrolling: Boolean
        ): ChainableModifier =
            with(delegate) { this@verticalScroll.verticalScroll(state, enabled, flingBehavior, reverseScrolling) }

        override fun ChainableModifier.nestedScroll(
            connection: NestedScrollConnection,
            dispatcher: NestedScrollDispatcher?
        ): ChainableModifier =
            with(delegate) { this@nestedScroll.nestedScroll(connection, dispatcher) }

        /**
         * As with every override here, the result is whatever the delegate returns, and this
         * object adds no elevation or background logic of its own.
         */
        override fun ChainableModifier.setElevationAndTonalBackground(
            elevation: Dp,
            shape: Shape
        ): ChainableModifier =
            with(delegate) { this@setElevationAndTonalBackground.setElevationAndTonalBackground(elevation, shape) }
    }
}
