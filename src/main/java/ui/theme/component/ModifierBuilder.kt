package ui.theme.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import ui.modifier.ClickableScope
import ui.modifier.GraphicsLayerScope2
import ui.modifier.PaddingModifier
import ui.modifier.SizeModifier

/**
 * Unified fluent modifier API interface.
 * Combines [SizeModifier], [PaddingModifier], [GraphicsLayerScope2], and [ClickableScope]
 * to provide a single chainable API for visual/interaction modifiers.
 */
interface ModifierBuilder :
    SizeModifier,
    PaddingModifier,
    GraphicsLayerScope2,
    ClickableScope {

    /**
     * Shared instance; forwards every call to a [TextModifierImpl].
     */
    companion object : ModifierBuilder {
        /**
         * Created once when the companion is initialised, so every call made through the shared
         * instance goes to this same delegate object.
         */
        private val delegate = TextModifierImpl()

        /**
         * Read through on each access rather than stored, so this reports whatever the delegate
         * holds at that moment.
         */
        override val value: Any get() = delegate.value

        /**
         * The receiver is declared as ClickableScope but is cast to ModifierBuilder before
         * forwarding, so passing any other ClickableScope throws ClassCastException. The result is
         * cast back the same way, and a delegate result that is not a ModifierBuilder also throws
         * here.
         */
        override fun clickableWithSource(
            receiver: ClickableScope,
            interactionSource: MutableInteractionSource,
            indication: androidx.compose.foundation.Indication?,
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onClick: () -> Unit
        ): ModifierBuilder = delegate.clickableWithSource(receiver as ModifierBuilder, interactionSource, indication, enabled, onClickLabel, role, onClick) as ModifierBuilder
        /**
         * Same forwarding and casts as clickableWithSource. The long-click and double-click
         * handlers are passed on unchanged, including when they are null.
         */
        override fun combinedClickableWithSource(
            receiver: ClickableScope,
            interactionSource: MutableInteractionSource,
            indication: androidx.compose.foundation.Indication?,
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onLongClickLabel: String?,
            onLongClick: (() -> Unit)?,
            onDoubleClick: (() -> Unit)?,
            onClick: () -> Unit
        ): ModifierBuilder = delegate.combinedClickableWithSource(receiver as ModifierBuilder, interactionSource, indication, enabled, onClickLabel, role, onLongClickLabel, onLongClick, onDoubleClick, onClick) as ModifierBuilder
        /**
         * Every override below follows one rule: the receiver must itself be a ModifierBuilder,
         * and the result is cast to ModifierBuilder so a chain keeps the combined type.
         */
        override fun clickableSimple(receiver: ClickableScope, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit): ModifierBuilder = delegate.clickableSimple(receiver as ModifierBuilder, enabled, onClickLabel, role, onClick) as ModifierBuilder
        override fun defaultMinSize(receiver: SizeModifier, minWidth: Float, minHeight: Float): ModifierBuilder = delegate.defaultMinSize(receiver as ModifierBuilder, minWidth, minHeight) as ModifierBuilder
        override fun fillMaxSize(receiver: SizeModifier, height: Float): ModifierBuilder = delegate.fillMaxSize(receiver as ModifierBuilder, height) as ModifierBuilder
        override fun fillMaxHeight(receiver: SizeModifier, height: Float): ModifierBuilder = delegate.fillMaxHeight(receiver as ModifierBuilder, height) as ModifierBuilder
        override fun fillMaxWidth(receiver: SizeModifier, width: Float): ModifierBuilder = delegate.fillMaxWidth(receiver as ModifierBuilder, width) as ModifierBuilder
        override fun heightIn(receiver: SizeModifier, min: Float, max: Float): ModifierBuilder = delegate.heightIn(receiver as ModifierBuilder, min, max) as ModifierBuilder
        override fun sizeIn(receiver: SizeModifier, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): ModifierBuilder = delegate.sizeIn(receiver as ModifierBuilder, minWidth, minHeight, maxWidth, maxHeight) as ModifierBuilder
        override fun widthIn(receiver: SizeModifier, min: Float, max: Float): ModifierBuilder = delegate.widthIn(receiver as ModifierBuilder, min, max) as ModifierBuilder
        /**
         * The block is handed on without being run here; when it runs is up to the delegate.
         */
        override fun graphicsLayer(
            receiver: GraphicsLayerScope2,
            block: androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit
        ): ModifierBuilder = delegate.graphicsLayer(receiver as ModifierBuilder, block) as ModifierBuilder
        /**
         * Arguments are forwarded by position. Most are Float, so swapping two neighbouring ones
         * would still compile but pass the wrong value.
         */
        override fun graphicsLayerFull(
            receiver: GraphicsLayerScope2,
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
        ): ModifierBuilder = delegate.graphicsLayerFull(receiver as ModifierBuilder, scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY, rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect, ambientShadowColor, spotShadowColor, compositingStrategy) as ModifierBuilder
        /**
         * The padding calls take a PaddingModifier receiver but still require a ModifierBuilder,
         * like the size calls above.
         */
        override fun padding(receiver: PaddingModifier, all: Float): ModifierBuilder = delegate.padding(receiver as ModifierBuilder, all) as ModifierBuilder
        override fun paddingSymmetric(receiver: PaddingModifier, horizontal: Float, vertical: Float): ModifierBuilder = delegate.paddingSymmetric(receiver as ModifierBuilder, horizontal, vertical) as ModifierBuilder
        override fun paddingEdges(receiver: PaddingModifier, start: Float, top: Float, end: Float, bottom: Float): ModifierBuilder = delegate.paddingEdges(receiver as ModifierBuilder, start, top, end, bottom) as ModifierBuilder
    }}
