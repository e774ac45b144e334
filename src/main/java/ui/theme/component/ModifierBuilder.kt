/*
 * Supplies a ready-made ModifierBuilder: the interface's companion object implements the interface
 * itself and hands each listed operation to one private ModifierBuilderImpl. Because the
 * operations are member extensions, callers reach them by entering the companion as a receiver,
 * for example with(ModifierBuilder) { ... }, and then chaining on a ModifierBuilder value. Each
 * override keeps the receiver it was called on and passes every argument through unchanged, so the
 * result for any input comes from the delegate. unwrap likewise returns the delegate's own result.
 */
package ui.theme.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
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
    SizeModifier<ModifierBuilder>,
    PaddingModifier<ModifierBuilder>,
    GraphicsLayerScope2<ModifierBuilder>,
    ClickableScope<ModifierBuilder> {

    /**
     * Shared instance; forwards every call to a [TextModifierImpl].
     */
    companion object : ModifierBuilder {
        /**
         * Only one delegate exists for the companion, so every caller of the shared instance goes
         * through the same ModifierBuilderImpl object, and any state it keeps is shared by all of
         * them.
         */
        private val delegate = ModifierBuilderImpl()

        /** The shared instance itself, for callers that name it explicitly. */
        val instance: ModifierBuilder get() = this

        override fun unwrap(): Any? = delegate.unwrap()

        /**
         * with(delegate) makes the delegate the innermost implicit receiver, so the inner
         * clickable call resolves to the delegate's member extension while this@clickable stays
         * the extension receiver. Without it, the call would bind back to this override and
         * recurse without end. Every forwarder below uses the same pattern.
         */
        override fun ModifierBuilder.clickable(
            interactionSource: MutableInteractionSource,
            indication: androidx.compose.foundation.Indication?,
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onClick: () -> Unit
        ): ModifierBuilder = with(delegate) { this@clickable.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick) }
        /**
         * Both optional handlers, onLongClick and onDoubleClick, are passed on even when null,
         * along with their labels. How a null handler is treated is left to the delegate.
         */
        override fun ModifierBuilder.combinedClickable(
            interactionSource: MutableInteractionSource,
            indication: androidx.compose.foundation.Indication?,
            enabled: Boolean,
            onClickLabel: String?,
            role: Role?,
            onLongClickLabel: String?,
            onLongClick: (() -> Unit)?,
            onDoubleClick: (() -> Unit)?,
            onClick: () -> Unit
        ): ModifierBuilder = with(delegate) { this@combinedClickable.combinedClickable(interactionSource, indication, enabled, onClickLabel, role, onLongClickLabel, onLongClick, onDoubleClick, onClick) }
        override fun ModifierBuilder.clickableSimple(enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit): ModifierBuilder = with(delegate) { this@clickableSimple.clickableSimple(enabled, onClickLabel, role, onClick) }
        override fun ModifierBuilder.defaultMinSize(minWidth: Dp, minHeight: Dp): ModifierBuilder = with(delegate) { this@defaultMinSize.defaultMinSize(minWidth, minHeight) }
        /**
         * fraction is forwarded with no range check, so 0.5f or an out-of-range value reaches the
         * delegate as given.
         */
        override fun ModifierBuilder.fillMaxSize(fraction: Float): ModifierBuilder = with(delegate) { this@fillMaxSize.fillMaxSize(fraction) }
        override fun ModifierBuilder.fillMaxHeight(fraction: Float): ModifierBuilder = with(delegate) { this@fillMaxHeight.fillMaxHeight(fraction) }
        override fun ModifierBuilder.fillMaxWidth(fraction: Float): ModifierBuilder = with(delegate) { this@fillMaxWidth.fillMaxWidth(fraction) }
        override fun ModifierBuilder.heightIn(minHeight: Dp, maxHeight: Dp): ModifierBuilder = with(delegate) { this@heightIn.heightIn(minHeight, maxHeight) }
        /**
         * The four bounds go through in the order minWidth, minHeight, maxWidth, maxHeight. No
         * check that a minimum is below its maximum happens here.
         */
        override fun ModifierBuilder.sizeIn(minWidth: Dp, minHeight: Dp, maxWidth: Dp, maxHeight: Dp): ModifierBuilder = with(delegate) { this@sizeIn.sizeIn(minWidth, minHeight, maxWidth, maxHeight) }
        override fun ModifierBuilder.widthIn(minWidth: Dp, maxWidth: Dp): ModifierBuilder = with(delegate) { this@widthIn.widthIn(minWidth, maxWidth) }
        override fun ModifierBuilder.graphicsLayer(
            block: androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit
        ): ModifierBuilder = with(delegate) { this@graphicsLayer.graphicsLayer(block) }
        /**
         * All seventeen layer values are forwarded by position in declaration order. Adding or
         * reordering a parameter here must be matched in the argument list, or values land in the
         * wrong slots.
         */
        override fun ModifierBuilder.graphicsLayerFull(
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
        ): ModifierBuilder = with(delegate) { this@graphicsLayerFull.graphicsLayerFull(scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY, rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect, ambientShadowColor, spotShadowColor, compositingStrategy) }
        override fun ModifierBuilder.padding(all: Dp): ModifierBuilder = with(delegate) { this@padding.padding(all) }
        override fun ModifierBuilder.paddingSymmetric(horizontal: Dp, vertical: Dp): ModifierBuilder = with(delegate) { this@paddingSymmetric.paddingSymmetric(horizontal, vertical) }
        override fun ModifierBuilder.paddingEdges(start: Dp, top: Dp, end: Dp, bottom: Dp): ModifierBuilder = with(delegate) { this@paddingEdges.paddingEdges(start, top, end, bottom) }
    }}
