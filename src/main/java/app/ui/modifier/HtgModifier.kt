package app.ui.modifier

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.semantics.Role
import ui.modifier.ModifierScope

/**
 * Extends ModifierScope with itself as the type argument, so every chained call returns
 * HtgModifier. Callers can then keep chaining without casting back from a wider type.
 */
public interface HtgModifier : ModifierScope<HtgModifier> {

  /**
   * Default instance that forwards every modifier call to a [RowModifierImpl].
   */
  companion object DelegatingModifier : HtgModifier {
    /**
     * One RowModifierImpl is shared by every call made through this companion object. It is typed
     * on HtgModifier so that its member extensions take and return HtgModifier, matching the
     * overrides below.
     */
    private val delegate = HtgModifierImpl()

    /** The default instance itself, for callers that start a chain from `HtgModifier.DEFAULT`. */
    val DEFAULT: HtgModifier get() = this

    /**
     * Applies a z-index to the composable.
     *
     * @param zIndex The z-index value.
     * @return A modifier that applies the z-index to the composable.
     */
    public override fun HtgModifier.zIndex(zIndex: Float): HtgModifier {
      // with(delegate) makes the delegate the innermost implicit receiver, so this call resolves
      // to the delegate's zIndex rather than to this override. Without it the call would resolve
      // back to this function and recurse until the stack overflows. this@zIndex names the chained
      // modifier, not the companion object, and the same pattern holds for every override below.
      return with(delegate) { this@zIndex.zIndex(zIndex) }
    }

    /**
     * Applies an aspect ratio to the composable.
     *
     * @param ratio The aspect ratio.
     * @param matchHeightConstraintsFirst Whether to match the height constraints first.
     * @return A modifier that applies the aspect ratio to the composable.
     */
    public override fun HtgModifier.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean): HtgModifier {
      // matchHeightConstraintsFirst has no default here, so every caller of this override picks it
      // explicitly.
      return with(delegate) { this@aspectRatio.aspectRatio(ratio, matchHeightConstraintsFirst) }
    }

    /**
     * Applies a background to the composable.
     *
     * @param color The background color of the composable.
     * @param shape The shape of the background.
     * @return A modifier that applies the background to the composable.
     */
    public override fun HtgModifier.background(color: Long, shape: Shape): HtgModifier {
      // The color is a raw Long passed through without conversion or validation.
      return with(delegate) { this@background.background(color, shape) }
    }

    /**
     * Applies a border to the composable.
     *
     * @param width The width of the border.
     * @param color The color of the border.
     * @param shape The shape of the border.
     * @return A modifier that applies the border to the composable.
     */
    public override fun HtgModifier.border(width: Float, color: Long, shape: Shape): HtgModifier {
      // The width, color and shape are forwarded in this order with no check on a zero or negative
      // width.
      return with(delegate) { this@border.border(width, color, shape) }
    }

    /**
     * Makes the composable clickable.
     *
     * @param interactionSource The interaction source for the composable.
     * @param indication The indication for the composable.
     * @param enabled Whether the composable is enabled.
     * @param label The label for the composable.
     * @param role The role of the composable.
     * @param onClick The click handler for the composable.
     * @return A modifier that makes the composable clickable.
     */
    public override fun HtgModifier.clickable(
      interactionSource: MutableInteractionSource,
      indication: Indication?,
      enabled: Boolean,
      label: String?,
      role: Role?,
      onClick: () -> Unit
    ): HtgModifier {
      // A null indication or role is forwarded unchanged; whatever default applies is decided by
      // the delegate.
      return with(delegate) { this@clickable.clickable(interactionSource, indication, enabled, label, role, onClick) }
    }

    /**
     * Makes the composable clickable.
     *
     * @param enabled Whether the composable is enabled.
     * @param label The label for the composable.
     * @param role The role of the composable.
     * @param onClick The click handler for the composable.
     * @return A modifier that makes the composable clickable.
     */
    public override fun HtgModifier.clickable(
      enabled: Boolean,
      label: String?,
      role: Role?,
      onClick: () -> Unit
    ): HtgModifier {
      // This overload takes no interaction source or indication, so whatever defaults apply are
      // chosen inside the delegate.
      return with(delegate) { this@clickable.clickable(enabled, label, role, onClick) }
    }

    /**
     * Clips the composable to a shape.
     *
     * @param shape The shape to clip the composable to.
     * @return A modifier that clips the composable to the shape.
     */
    public override fun HtgModifier.clip(shape: Shape): HtgModifier {
      // Clipping applies at this position in the chain, so modifiers added after it are drawn
      // inside the clip shape.
      return with(delegate) { this@clip.clip(shape) }
    }

    /**
     * Makes the composable combined clickable.
     *
     * @param interactionSource The interaction source for the composable.
     * @param indication The indication for the composable.
     * @param enabled Whether the composable is enabled.
     * @param label The label for the composable.
     * @param role The role of the composable.
     * @param onLongClickLabel The long click label for the composable.
     * @param onLongClick The long click handler for the composable.
     * @param onDoubleClick The double click handler for the composable.
     * @param onClick The click handler for the composable.
     * @return A modifier that makes the composable combined clickable.
     */
    public override fun HtgModifier.combinedClickable(
      interactionSource: MutableInteractionSource,
      indication: Indication?,
      enabled: Boolean,
      label: String?,
      role: Role?,
      onLongClickLabel: String?,
      onLongClick: (() -> Unit)?,
      onDoubleClick: (() -> Unit)?,
      onClick: () -> Unit
    ): HtgModifier {
      return with(delegate) {
        // The three click handlers share a function type, and the two labels are both String?. A
        // reordering here would compile and silently attach a handler or label to the wrong
        // gesture, so the order must match the delegate's parameter list.
        this@combinedClickable.combinedClickable(interactionSource, indication, enabled, label, role, onLongClickLabel, onLongClick, onDoubleClick, onClick)
      }
    }

    /**
     * Sets the default minimum size of the composable.
     *
     * @param minWidth The minimum width of the composable.
     * @param minHeight The minimum height of the composable.
     * @return A modifier that sets the default minimum size of the composable.
     */
    public override fun HtgModifier.defaultMinSize(minWidth: Float, minHeight: Float): HtgModifier {
      // The minimum sizes are forwarded unchanged with no check for negative values.
      return with(delegate) { this@defaultMinSize.defaultMinSize(minWidth, minHeight) }
    }

    /**
     * Sets the height of the composable to fill the maximum height.
     *
     * @param fraction The fraction of the maximum height to fill.
     * @return A modifier that sets the height of the composable to fill the maximum height.
     */
    public override fun HtgModifier.fillMaxHeight(
      fraction: Float
    ): HtgModifier {
      // fraction is forwarded without a range check.
      return with(delegate) { this@fillMaxHeight.fillMaxHeight(fraction) }
    }

    /**
     * Forwards fraction unchanged with no range check here. Any limits on values outside 0 to 1
     * are left to the delegate.
     */
    public override fun HtgModifier.fillMaxSize(fraction: Float): HtgModifier {
      return with(delegate) { this@fillMaxSize.fillMaxSize(fraction) }
    }

    /**
     * Like fillMaxSize, this passes fraction through as is and only touches the width axis.
     */
    public override fun HtgModifier.fillMaxWidth(fraction: Float): HtgModifier {
      return with(delegate) { this@fillMaxWidth.fillMaxWidth(fraction) }
    }

    /**
     * Applies a graphics layer to the composable.
     *
     * @param scaleX The scale on the X-axis.
     * @param scaleY The scale on the Y-axis.
     * @param alpha The alpha value of the composable.
     * @param translationX The translation on the X-axis.
     * @param translationY The translation on the Y-axis.
     * @param shadowElevation The shadow elevation of the composable.
     * @param rotationX The rotation on the X-axis.
     * @param rotationY The rotation on the Y-axis.
     * @param rotationZ The rotation on the Z-axis.
     * @param cameraDistance The camera distance of the composable.
     * @param transformOrigin The transform origin of the composable.
     * @param shape The shape to clip the composable to.
     * @param clip Whether to clip the composable.
     * @param renderEffect The render effect to apply to the composable.
     * @param ambientColor The ambient color of the composable.
     * @param spotColor The spot color of the composable.
     * @param compositingStrategy The compositing strategy to use.
     * @return A modifier that applies the graphics layer to the composable.
     */
    public override fun HtgModifier.graphicsLayer(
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
      ambientColor: Long,
      spotColor: Long,
      compositingStrategy: CompositingStrategy

    ): HtgModifier {
      return with(delegate) {
        // The arguments are positional and thirteen of them are Float or Long, so swapping two of
        // them still compiles and only shows as wrong rendering. This order must match the
        // delegate's graphicsLayer signature exactly. Colors and transformOrigin pass through as
        // raw Long values with no conversion here.
        this@graphicsLayer.graphicsLayer(scaleX,scaleY,alpha,translationX,translationY,shadowElevation,rotationX,rotationY,rotationZ,cameraDistance,transformOrigin,shape,clip,renderEffect,ambientColor,spotColor,compositingStrategy)
      }
    }

    /**
     * Sets the intrinsic height of the composable.
     *
     * @param intrinsicSize The intrinsic size of the composable.
     * @return A modifier that sets the intrinsic height of the composable.
     */
    public override fun HtgModifier.heightIntrinsic(
      intrinsicSize: IntrinsicSize
    ): HtgModifier {
      // The IntrinsicSize value is forwarded unchanged.
      return with(delegate) { this@heightIntrinsic.heightIntrinsic(intrinsicSize) }
    }

    /**
     * Sets the height of the composable.
     *
     * @param height The height of the composable.
     * @return A modifier that sets the height of the composable.
     */
    public override fun HtgModifier.height(height: Float): HtgModifier {
      // The height is forwarded as given, with no check for negative values here.
      return with(delegate) { this@height.height(height) }
    }

    /**
     * Constrains the height of the composable.
     *
     * @param min The minimum height of the composable.
     * @param max The maximum height of the composable.
     * @return A modifier that constrains the height of the composable.
     */
    public override fun HtgModifier.heightIn(
      min: Float,
      max: Float
    ): HtgModifier {
      // min and max are forwarded in this order with no check that min <= max. A reversed pair
      // reaches the delegate as given.
      return with(delegate) { this@heightIn.heightIn(min, max) }
    }

    /**
     * Applies a nested scroll to the composable.
     *
     * @param connection The nested scroll connection.
     * @param dispatcher The nested scroll dispatcher.
     * @return A modifier that applies the nested scroll to the composable.
     */
    public override fun HtgModifier.nestedScroll(
      connection: NestedScrollConnection,
      dispatcher: NestedScrollDispatcher?,
    ): HtgModifier {
      // A null dispatcher is forwarded as is.
      return with(delegate) { this@nestedScroll.nestedScroll(connection, dispatcher) }
    }

    /**
     * Applies padding to the composable.
     *
     * @param paddingValues The padding values to apply.
     * @return A modifier that applies padding to the composable.
     */
    public override fun HtgModifier.padding(
      paddingValues: PaddingValues
    ): HtgModifier {
      return with(delegate) { this@padding.padding(paddingValues) }
    }

    /**
     * Applies padding to the composable.
     *
     * @param padding The padding value to apply.
     * @return A modifier that applies padding to the composable.
     */
    public override fun HtgModifier.padding(padding: Float): HtgModifier {
      // The one value is forwarded to the delegate's single-value padding; any split across the
      // edges happens there.
      return with(delegate) { this@padding.padding(padding) }
    }

    /**
     * Applies symmetric padding to the composable.
     *
     * @param horizontal The horizontal padding value.
     * @param vertical The vertical padding value.
     * @return A modifier that applies symmetric padding to the composable.
     */
    public override fun HtgModifier.padding(
      horizontal: Float,
      vertical: Float
    ): HtgModifier {
      // horizontal comes before vertical. Both are Float, so swapping them still compiles.
      return with(delegate) { this@padding.padding(horizontal, vertical) }
    }

    /**
     * Applies padding to each edge of the composable.
     *
     * @param start The start padding value.
     * @param top The top padding value.
     * @param end The end padding value.
     * @param bottom The bottom padding value.
     * @return A modifier that applies padding to each edge of the composable.
     */
    public override fun HtgModifier.padding(
      start: Float,
      top: Float,
      end: Float,
      bottom: Float
    ): HtgModifier {
      // The order start, top, end, bottom must match the delegate's parameters, because all four
      // are Float and a mismatch would compile.
      return with(delegate) { this@padding.padding(start, top, end, bottom) }
    }

    /**
     * Sets the intrinsic width of the composable.
     *
     * @param intrinsicSize The intrinsic size of the composable.
     * @return A modifier that sets the intrinsic width of the composable.
     */
    public override fun HtgModifier.widthIntrinsic(
      intrinsicSize: IntrinsicSize
    ): HtgModifier {
      // The IntrinsicSize value is forwarded unchanged.
      return with(delegate) { this@widthIntrinsic.widthIntrinsic(intrinsicSize) }
    }

    /**
     * Applies a background to the composable with elevation.
     *
     * @param elevation The elevation of the composable.
     * @param shape The shape of the background.
     * @return A modifier that applies the background to the composable with elevation.
     */
    public override fun HtgModifier.setElevationAndTonalBackground(
      elevation: Float,
      shape: Shape
    ): HtgModifier {
      // Both elevation and shape go to the delegate in one call, so any tonal color derived from
      // elevation is left to the delegate.
      return with(delegate) { this@setElevationAndTonalBackground.setElevationAndTonalBackground(elevation, shape) }
    }

    /**
     * Sets the size range of the composable.
     *
     * @param minWidth The minimum width of the composable.
     * @param minHeight The minimum height of the composable.
     * @param maxWidth The maximum width of the composable.
     * @param maxHeight The maximum height of the composable.
     * @return A modifier that sets the size range of the composable.
     */
    public override fun HtgModifier.sizeIn(
      minWidth: Float,
      minHeight: Float,
      maxWidth: Float,
      maxHeight: Float
    ): HtgModifier {
      // The four bounds go through positionally as min width, min height, max width, max height.
      // Keep this order in step with the delegate, since all four are Float.
      return with(delegate) { this@sizeIn.sizeIn(minWidth, minHeight, maxWidth, maxHeight) }
    }

    /**
     * Combines the composable with another composable.
     *
     * @param other The other composable to combine with.
     * @return A modifier that combines the composable with another composable.
     */
    public override fun HtgModifier.then(
      other: HtgModifier
    ): HtgModifier {
      // The receiver comes first and other second. Most modifiers apply in chain order, so
      // swapping them can change layout or drawing.
      return with(delegate) { this@then.then(other) }
    }

    /**
     * Applies a vertical scroll to the composable.
     *
     * @param state The scroll state.
     * @param reverseScrolling Whether to reverse the scrolling direction.
     * @param flingBehavior The fling behavior.
     * @param enabled Whether the composable is enabled.
     * @return A modifier that applies the vertical scroll to the composable.
     */
    public override fun HtgModifier.verticalScroll(
      state: ScrollState,
      reverseScrolling: Boolean,
      flingBehavior: FlingBehavior?,
      enabled: Boolean
    ): HtgModifier {
      // A null flingBehavior is passed through unchanged rather than replaced with a default here.
      return with(delegate) { this@verticalScroll.verticalScroll(state, reverseScrolling, flingBehavior, enabled) }
    }

    /**
     * Constrains the width of the composable.
     *
     * @param min The minimum width of the composable.
     * @param max The maximum width of the composable.
     * @return A modifier that constrains the width of the composable.
     */
    public override fun HtgModifier.widthIn(min: Float, max: Float): HtgModifier {
      // Like heightIn, this does no ordering check between min and max before forwarding.
      return with(delegate) { this@widthIn.widthIn(min, max) }
    }

    /**
     * This is not an extension on HtgModifier, so it reads straight from the shared delegate
     * without with(...). It returns whatever object the delegate has built, typed as Any.
     */
    override fun asModifier(): Any {
      return delegate.asModifier()
    }
  }
}
