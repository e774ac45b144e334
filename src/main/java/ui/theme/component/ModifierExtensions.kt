package ui.theme.component

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.semantics.Role
import ui.modifier.ChainableModifier

/**
 * Each modifier takes the chain as an explicit receiver and returns the extended chain, so calls
 * are chained by passing each result as the next receiver.
 */
interface ModifierExtensions : ChainableModifier {

    // Shared instance that forwards every modifier call to a RatingModifierImpl
    companion object DefaultModifierExtensions : ModifierExtensions {
        /**
         * One delegate is created when the companion is first initialised, and it serves every
         * caller of the companion.
         */
        private val delegate = RatingModifierImpl()

        /**
         * This resolves the delegate itself, not any chain passed to the other methods.
         */
        override fun resolve(): Any? = delegate.resolve()

        override fun fillMaxWidth(receiver: ChainableModifier, fraction: Float): ChainableModifier =
            delegate.fillMaxWidth(receiver, fraction)

        override fun fillMaxHeight(receiver: ChainableModifier, fraction: Float): ChainableModifier =
            delegate.fillMaxHeight(receiver, fraction)

        override fun fillMaxSize(receiver: ChainableModifier, fraction: Float): ChainableModifier =
            delegate.fillMaxSize(receiver, fraction)

        override fun widthIn(receiver: ChainableModifier, min: Float, max: Float): ChainableModifier =
            delegate.widthIn(receiver, min, max)

        override fun heightIn(receiver: ChainableModifier, min: Float, max: Float): ChainableModifier =
            delegate.heightIn(receiver, min, max)

        /**
         * These are four Float parameters in a row, so a swapped argument still compiles; keep the
         * order minWidth, minHeight, maxWidth, maxHeight.
         */
        override fun sizeIn(
            receiver: ChainableModifier,
            minWidth: Float,
            minHeight: Float,
            maxWidth: Float,
            maxHeight: Float
        ): ChainableModifier =
            delegate.sizeIn(receiver, minWidth, minHeight, maxWidth, maxHeight)

        override fun defaultMinSize(
            receiver: ChainableModifier,
            minWidth: Float,
            minHeight: Float
        ): ChainableModifier =
            delegate.defaultMinSize(receiver, minWidth, minHeight)

        override fun background(receiver: ChainableModifier, color: Long, shape: Shape): ChainableModifier =
            delegate.background(receiver, color, shape)

        /**
         * The overload is picked by argument count: three arguments give symmetric horizontal and
         * vertical padding, five give a value for each side.
         */
        override fun padding(
            receiver: ChainableModifier,
            horizontal: Float,
            vertical: Float
        ): ChainableModifier =
            delegate.padding(receiver, horizontal, vertical)

        override fun padding(
            receiver: ChainableModifier,
            start: Float,
            top: Float,
            end: Float,
            bottom: Float
        ): ChainableModifier =
            delegate.padding(receiver, start, top, end, bottom)

        /**
         * onClick comes last so callers can pass it as a trailing lambda; the other click
         * overloads keep the same order.
         */
        override fun clickable(
            receiver: ChainableModifier,
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onClick: () -> Unit
        ): ChainableModifier =
            delegate.clickable(receiver, enabled, onClickLabel, role, onClick)

        /**
         * Unlike the overload above, this one requires an interaction source, while a null
         * indication is passed through unchanged.
         */
        override fun clickable(
            receiver: ChainableModifier,
            interactionSource: MutableInteractionSource,
            indication: Indication?,
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onClick: () -> Unit
        ): ChainableModifier =
            delegate.clickable(receiver, interactionSource, indication, enabled, onClickLabel, role, onClick)

        /**
         * onLongClick and onDoubleClick may be null; only onClick is required.
         */
        override fun combinedClickable(
            receiver: ChainableModifier,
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
            delegate.combinedClickable(
                receiver,
                interactionSource,
                indication,
                enabled,
                onClickLabel,
                role,
                onLongClickLabel,
                onLongClick,
                onDoubleClick,
                onClick
            )

        override fun border(
            receiver: ChainableModifier,
            borderWidth: Float,
            color: Long,
            shape: Shape
        ): ChainableModifier =
            delegate.border(receiver, borderWidth, color, shape)

        override fun clip(receiver: ChainableModifier, shape: Shape): ChainableModifier =
            delegate.clip(receiver, shape)

        /**
         * Arguments are forwarded by position and most are Float, so a reordering here or in the
         * delegate still compiles; keep both parameter lists in the same order.
         */
        override fun graphicsLayer(
            receiver: ChainableModifier,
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
            compositingStrategy: Int
        ): ChainableModifier =
            delegate.graphicsLayer(
                receiver,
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

        override fun aspectRatio(
            receiver: ChainableModifier,
            ratio: Float,
            matchHeightConstraintsFirst: Boolean
        ): ChainableModifier =
            delegate.aspectRatio(receiver, ratio, matchHeightConstraintsFirst)

        override fun verticalScroll(
            receiver: ChainableModifier,
            state: ScrollState,
            reverseScrolling: Boolean,
            flingBehavior: FlingBehavior?,
            enabled: Boolean
        ): ChainableModifier =
            delegate.verticalScroll(receiver, state, reverseScrolling, flingBehavior, enabled)

        override fun nestedScroll(
            receiver: ChainableModifier,
            connection: NestedScrollConnection,
            dispatcher: NestedScrollDispatcher?
        ): ChainableModifier =
            delegate.nestedScroll(receiver, connection, dispatcher)

        override fun setElevationAndTonalBackground(
            receiver: ChainableModifier,
            elevation: Float,
            shape: Shape
        ): ChainableModifier =
            delegate.setElevationAndTonalBackground(receiver, elevation, shape)
    }
}
