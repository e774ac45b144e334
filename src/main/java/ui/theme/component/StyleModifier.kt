/*
 * Supplies a shared StyleModifier in the same way: the companion object implements the interface
 * and forwards each listed size, background, clip and graphics-layer operation to one private
 * ImageModifierImpl, keeping the receiver and arguments unchanged. Callers enter the companion as
 * a receiver to use these member extensions. ImageModifier is only a type alias, so an
 * ImageModifier value is a StyleModifier and the same companion serves both names.
 */
package ui.theme.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Dp
import ui.modifier.BackgroundScope
import ui.modifier.BorderScope
import ui.modifier.ClickableScope
import ui.modifier.GraphicsLayerScope2
import ui.modifier.SizeModifier

/**
 * Public fluent API interface for size, background, border and graphics layer modifiers.
 * Returns [StyleModifier] for chaining.
 */
interface StyleModifier :
    SizeModifier<StyleModifier>,
    BackgroundScope<StyleModifier>,
    BorderScope<StyleModifier>,
    GraphicsLayerScope2<StyleModifier>,
    ClickableScope<StyleModifier> {

    /**
     * Shared instance; forwards every call to an [ImageModifierImpl].
     */
    companion object : StyleModifier {
        /**
         * The delegate is an ImageModifierImpl, so calls made through this companion under either
         * name end in one object, and any state it holds is shared.
         */
        private val delegate = ImageModifierImpl()

        /** The shared instance itself, for callers that name it explicitly. */
        val instance: StyleModifier get() = this

        override fun unwrap(): Any? = delegate.unwrap()

        /**
         * As in the other companion, with(delegate) makes the delegate's member extension win over
         * this override. Dropping it would make the call recurse into itself.
         */
        override fun StyleModifier.background(color: Color, shape: Shape): StyleModifier = with(delegate) { this@background.background(color, shape) }
        /**
         * clip takes only a shape. A shape-and-clip pair can also be set through graphicsLayerFull
         * below.
         */
        override fun StyleModifier.clip(shape: Shape): StyleModifier = with(delegate) { this@clip.clip(shape) }
        /**
         * Seventeen values are forwarded by position, so the parameter list and the argument list
         * must stay in the same order.
         */
        override fun StyleModifier.graphicsLayerFull(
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
            renderEffect: androidx.compose.ui.graphics.RenderEffect?,
            ambientShadowColor: Color,
            spotShadowColor: Color,
            compositingStrategy: CompositingStrategy
        ): StyleModifier = with(delegate) { this@graphicsLayerFull.graphicsLayerFull(scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY, rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect, ambientShadowColor, spotShadowColor, compositingStrategy) }
        override fun StyleModifier.defaultMinSize(minWidth: Dp, minHeight: Dp): StyleModifier = with(delegate) { this@defaultMinSize.defaultMinSize(minWidth, minHeight) }
        override fun StyleModifier.fillMaxSize(fraction: Float): StyleModifier = with(delegate) { this@fillMaxSize.fillMaxSize(fraction) }
        override fun StyleModifier.fillMaxHeight(fraction: Float): StyleModifier = with(delegate) { this@fillMaxHeight.fillMaxHeight(fraction) }
        override fun StyleModifier.fillMaxWidth(fraction: Float): StyleModifier = with(delegate) { this@fillMaxWidth.fillMaxWidth(fraction) }
        /**
         * height, width and both size overloads take exact Dp values rather than the bounds or
         * fractions passed by the In and fill variants.
         */
        override fun StyleModifier.height(height: Dp): StyleModifier = with(delegate) { this@height.height(height) }
        override fun StyleModifier.heightIn(minHeight: Dp, maxHeight: Dp): StyleModifier = with(delegate) { this@heightIn.heightIn(minHeight, maxHeight) }
        override fun StyleModifier.size(size: Dp): StyleModifier = with(delegate) { this@size.size(size) }
        /**
         * This form and size(size) are overloads that Kotlin tells apart by argument count, so
         * size(8.dp) goes to the single-value form.
         */
        override fun StyleModifier.size(width: Dp, height: Dp): StyleModifier = with(delegate) { this@size.size(width, height) }
        override fun StyleModifier.sizeIn(minWidth: Dp, minHeight: Dp, maxWidth: Dp, maxHeight: Dp): StyleModifier = with(delegate) { this@sizeIn.sizeIn(minWidth, minHeight, maxWidth, maxHeight) }
        override fun StyleModifier.width(width: Dp): StyleModifier = with(delegate) { this@width.width(width) }
        override fun StyleModifier.widthIn(minWidth: Dp, maxWidth: Dp): StyleModifier = with(delegate) { this@widthIn.widthIn(minWidth, maxWidth) }
    }
}

/** The modifier chain of images; the same chain as [StyleModifier]. */
typealias ImageModifier = StyleModifier
