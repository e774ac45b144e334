/*
 * Declares a modifier-chain type whose companion object is itself a usable instance. Each modifier
 * operation, written as an extension on this type, is forwarded unchanged to one private
 * CombinedLocaleFactoryImpl created when the companion is first touched. The caller's receiver and
 * every argument pass through as given, and the delegate's return value comes straight back, so
 * chaining behaviour and any state live in the delegate. unwrap is the only member forwarded
 * without a receiver.
 */
package app.ui.modifier

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.Role
import ui.modifier.ComposeModifierProtocol

/**
 * The interface adds no members of its own and takes its whole operation set from
 * ComposeModifierProtocol, bound to itself so that every operation returns this same type and
 * calls can chain.
 */
interface CombinedLocaleFactory : ComposeModifierProtocol<CombinedLocaleFactory> {

    // Shared instance; every modifier call is forwarded to a single BoxModifierImpl.
    companion object : CombinedLocaleFactory {
        /**
         * Created once, on the companion's first use, and shared by every call below. Any state it
         * keeps is therefore seen by all receivers.
         */
        private val delegate = CombinedLocaleFactoryImpl()

        /**
         * The labelled this@withAlpha is the caller's receiver. A plain this inside with(delegate)
         * would mean the delegate. with makes the delegate the innermost implicit receiver, so the
         * call resolves to the delegate's own withAlpha member extension rather than back to this
         * override. Without with, the line would call itself with no end. Every override below
         * follows this pattern.
         */
        override fun CombinedLocaleFactory.withAlpha(alpha: Float): CombinedLocaleFactory = with(delegate) { this@withAlpha.withAlpha(alpha) }
        override fun CombinedLocaleFactory.shadow(elevation: Float, clip: Boolean): CombinedLocaleFactory = with(delegate) { this@shadow.shadow(elevation, clip) }
        override fun CombinedLocaleFactory.background(color: Long, shape: Shape): CombinedLocaleFactory = with(delegate) { this@background.background(color, shape) }
        override fun CombinedLocaleFactory.border(width: Float, color: Long, shape: Shape): CombinedLocaleFactory = with(delegate) { this@border.border(width, color, shape) }
        /**
         * Two clickable overloads exist, with six and four parameters. Inside with, Kotlin matches
         * each one to the delegate overload with the same parameter list. Dropping an argument
         * here would bind to the other overload, which is a different operation.
         */
        override fun CombinedLocaleFactory.clickable(interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit): CombinedLocaleFactory = with(delegate) { this@clickable.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick) }
        override fun CombinedLocaleFactory.clickable(enabled: Boolean, onClickLabel: String?, role: Role?, onClick: () -> Unit): CombinedLocaleFactory = with(delegate) { this@clickable.clickable(enabled, onClickLabel, role, onClick) }
        override fun CombinedLocaleFactory.clip(shape: Shape): CombinedLocaleFactory = with(delegate) { this@clip.clip(shape) }
        override fun CombinedLocaleFactory.combinedClickable(interactionSource: MutableInteractionSource, indication: Indication?, enabled: Boolean, onClickLabel: String?, role: Role?, onLongClickLabel: String?, onDoubleClick: (() -> Unit)?, onLongClick: (() -> Unit)?, onClick: () -> Unit): CombinedLocaleFactory = with(delegate) { this@combinedClickable.combinedClickable(interactionSource, indication, enabled, onClickLabel, role, onLongClickLabel, onDoubleClick, onLongClick, onClick) }
        override fun CombinedLocaleFactory.windowInsetsPadding(insets: WindowInsets): CombinedLocaleFactory = with(delegate) { this@windowInsetsPadding.windowInsetsPadding(insets) }
        override fun CombinedLocaleFactory.defaultMinSize(minWidth: Float, minHeight: Float): CombinedLocaleFactory = with(delegate) { this@defaultMinSize.defaultMinSize(minWidth, minHeight) }
        override fun CombinedLocaleFactory.offsetBy(value: Float): CombinedLocaleFactory = with(delegate) { this@offsetBy.offsetBy(value) }
        override fun CombinedLocaleFactory.alphaValue(value: Float): CombinedLocaleFactory = with(delegate) { this@alphaValue.alphaValue(value) }
        override fun CombinedLocaleFactory.rotateBy(degrees: Float): CombinedLocaleFactory = with(delegate) { this@rotateBy.rotateBy(degrees) }
        /**
         * All seventeen graphics-layer values pass through positionally. Their order must match
         * the delegate's signature, because several neighbouring parameters share type Float or
         * Long. Swapping two of them would still compile and change the result without any
         * warning.
         */
        override fun CombinedLocaleFactory.graphicsLayer(alpha: Float, scaleX: Float, scaleY: Float, translationX: Float, translationY: Float, shadowElevation: Float, rotationX: Float, rotationY: Float, rotationZ: Float, cameraDistance: Float, transformOrigin: Long, shape: Shape, clip: Boolean, renderEffect: RenderEffect?, ambientShadowColor: Long, spotShadowColor: Long, compositingStrategy: Int): CombinedLocaleFactory = with(delegate) { this@graphicsLayer.graphicsLayer(alpha, scaleX, scaleY, translationX, translationY, shadowElevation, rotationX, rotationY, rotationZ, cameraDistance, transformOrigin, shape, clip, renderEffect, ambientShadowColor, spotShadowColor, compositingStrategy) }
        override fun CombinedLocaleFactory.intrinsicSize(intrinsicSize: IntrinsicSize): CombinedLocaleFactory = with(delegate) { this@intrinsicSize.intrinsicSize(intrinsicSize) }
        override fun CombinedLocaleFactory.height(height: Float): CombinedLocaleFactory = with(delegate) { this@height.height(height) }
        override fun CombinedLocaleFactory.heightIn(minHeight: Float, maxHeight: Float): CombinedLocaleFactory = with(delegate) { this@heightIn.heightIn(minHeight, maxHeight) }
        override fun CombinedLocaleFactory.fillMaxSize(): CombinedLocaleFactory = with(delegate) { this@fillMaxSize.fillMaxSize() }
        override fun CombinedLocaleFactory.fillMaxWidth(): CombinedLocaleFactory = with(delegate) { this@fillMaxWidth.fillMaxWidth() }
        override fun CombinedLocaleFactory.nestedScroll(connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher?): CombinedLocaleFactory = with(delegate) { this@nestedScroll.nestedScroll(connection, dispatcher) }
        /**
         * Only the callback is stored or invoked by the delegate. This override never calls it.
         */
        override fun CombinedLocaleFactory.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit): CombinedLocaleFactory = with(delegate) {
            this@onGloballyPositioned.onGloballyPositioned(onGloballyPositioned)
        }

        /**
         * Worked trace: CombinedLocaleFactory.padding(8f) uses the companion as receiver. This
         * override then runs with(delegate) { companion.padding(8f) }, and the delegate's result
         * is returned as-is. The two- and four-argument padding overloads below are resolved the
         * same way by arity.
         */
        override fun CombinedLocaleFactory.padding(all: Float): CombinedLocaleFactory = with(delegate) {
            this@padding.padding(all)
        }

        override fun CombinedLocaleFactory.padding(horizontal: Float, vertical: Float): CombinedLocaleFactory = with(delegate) { this@padding.padding(horizontal, vertical) }

        override fun CombinedLocaleFactory.padding(start: Float, top: Float, end: Float, bottom: Float): CombinedLocaleFactory = with(delegate) { this@padding.padding(start, top, end, bottom) }
        override fun CombinedLocaleFactory.setElevationAndTonalBackground(elevation: Float, shape: Shape): CombinedLocaleFactory = with(delegate) { this@setElevationAndTonalBackground.setElevationAndTonalBackground(elevation, shape) }
        override fun CombinedLocaleFactory.size(size: Float): CombinedLocaleFactory = with(delegate) { this@size.size(size) }
        override fun CombinedLocaleFactory.size(width: Float, height: Float): CombinedLocaleFactory = with(delegate) { this@size.size(width, height) }
        override fun CombinedLocaleFactory.sizeIn(minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): CombinedLocaleFactory = with(delegate) { this@sizeIn.sizeIn(minWidth, minHeight, maxWidth, maxHeight) }
        /**
         * Both the receiver and other reach the delegate unchanged. How the two chains are merged,
         * and in which order, is decided entirely by the delegate.
         */
        override fun CombinedLocaleFactory.then(other: CombinedLocaleFactory): CombinedLocaleFactory = with(delegate) { this@then.then(other) }
        override fun CombinedLocaleFactory.scrollable(state: ScrollState, reverse: Boolean, behavior: FlingBehavior?, enabled: Boolean): CombinedLocaleFactory = with(delegate) { this@scrollable.scrollable(state, reverse, behavior, enabled) }
        override fun CombinedLocaleFactory.width(width: Float): CombinedLocaleFactory = with(delegate) { this@width.width(width) }
        override fun CombinedLocaleFactory.widthIn(minWidth: Float, maxWidth: Float): CombinedLocaleFactory = with(delegate) {
            this@widthIn.widthIn(minWidth, maxWidth)
        }

        /**
         * This is the only plain member here, not an extension, so it needs no with block and
         * calls the delegate directly. It returns whatever the delegate returns, including null.
         */
        override fun unwrap(): Any? = delegate.unwrap()
    }
}
