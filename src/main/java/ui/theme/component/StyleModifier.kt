package ui.theme.component

import androidx.compose.ui.graphics.Shape
import ui.modifier.BackgroundScope
import ui.modifier.BorderScope
import ui.modifier.GraphicsLayerScope2
import ui.modifier.SizeModifier

/**
 * Public fluent API interface for size, background, border and graphics layer modifiers.
 * Returns [StyleModifier] for chaining.
 */
interface StyleModifier :
    SizeModifier,
    BackgroundScope,
    BorderScope,
    GraphicsLayerScope2 {

    /**
     * Shared instance; forwards every call to an [ImageModifierImpl].
     */
    companion object : StyleModifier {
        /**
         * One ImageModifierImpl is created when the companion is initialised, and it serves every
         * call made through the shared instance.
         */
        private val delegate = ImageModifierImpl()

        /**
         * Delegates on each read, so no copy of the value is held here.
         */
        override val value: Any get() = delegate.value

        /**
         * The receiver must be a StyleModifier even though it is declared as BackgroundScope, and
         * any other BackgroundScope makes the cast throw ClassCastException. The result is cast to
         * StyleModifier so chains keep the full API.
         */
        override fun background(receiver: BackgroundScope, color: Long, shape: Shape): StyleModifier = delegate.background(receiver as StyleModifier, color, shape) as StyleModifier
        override fun clip(receiver: GraphicsLayerScope2, shape: Shape): StyleModifier = delegate.clip(receiver as StyleModifier, shape) as StyleModifier
        /**
         * Eighteen arguments are passed by position. Neighbouring Float parameters can be swapped
         * without a compile error, so this order must stay aligned with the parameter list.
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
            renderEffect: androidx.compose.ui.graphics.RenderEffect?,
            ambientShadowColor: Long,
            spotShadowColor: Long,
            compositingStrategy: Int
        ): StyleModifier = delegate.graphicsLayerFull(receiver as StyleModifier, scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY, rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect, ambientShadowColor, spotShadowColor, compositingStrategy) as StyleModifier
        /**
         * As with background, each size call casts its SizeModifier receiver to StyleModifier and
         * fails with ClassCastException for any other implementation.
         */
        override fun defaultMinSize(receiver: SizeModifier, minWidth: Float, minHeight: Float): StyleModifier = delegate.defaultMinSize(receiver as StyleModifier, minWidth, minHeight) as StyleModifier
        override fun fillMaxSize(receiver: SizeModifier, height: Float): StyleModifier = delegate.fillMaxSize(receiver as StyleModifier, height) as StyleModifier
        override fun fillMaxHeight(receiver: SizeModifier, height: Float): StyleModifier = delegate.fillMaxHeight(receiver as StyleModifier, height) as StyleModifier
        override fun fillMaxWidth(receiver: SizeModifier, width: Float): StyleModifier = delegate.fillMaxWidth(receiver as StyleModifier, width) as StyleModifier
        override fun height(receiver: SizeModifier, height: Float): StyleModifier = delegate.height(receiver as StyleModifier, height) as StyleModifier
        override fun heightIn(receiver: SizeModifier, min: Float, max: Float): StyleModifier = delegate.heightIn(receiver as StyleModifier, min, max) as StyleModifier
        override fun size(receiver: SizeModifier, size: Float): StyleModifier = delegate.size(receiver as StyleModifier, size) as StyleModifier
        override fun sizeSymmetric(receiver: SizeModifier, width: Float, height: Float): StyleModifier = delegate.sizeSymmetric(receiver as StyleModifier, width, height) as StyleModifier
        override fun sizeIn(receiver: SizeModifier, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): StyleModifier = delegate.sizeIn(receiver as StyleModifier, minWidth, minHeight, maxWidth, maxHeight) as StyleModifier
        override fun width(receiver: SizeModifier, width: Float): StyleModifier = delegate.width(receiver as StyleModifier, width) as StyleModifier
        override fun widthIn(receiver: SizeModifier, min: Float, max: Float): StyleModifier = delegate.widthIn(receiver as StyleModifier, min, max) as StyleModifier
    }
}
