/*
 * Gives a ModifierWrapper type the Compose size and constraint modifiers as chainable extensions.
 * Every method forwards its arguments unchanged to the foundation layout function of the same name
 * inside updateModifier, which appends it to the holder's current modifier and returns the wrapper
 * built by withModifier. Call order therefore becomes modifier order, so width(100.dp) followed by
 * fillMaxWidth() measures 100dp, because the earlier constraint bounds the later one. Each call
 * throws IllegalStateException if the wrapper's holder is not a ComposeModifierWrapper.
 */
package ui.modifier

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.unit.Dp

interface SizeModifier<T : ModifierWrapper> : ChainedModifier {
    /**
     * Dp.Unspecified leaves that bound open, so widthIn(maxWidth = 200.dp) allows any width from 0
     * to 200dp.
     */
    fun T.widthIn(minWidth: Dp = Dp.Unspecified, maxWidth: Dp = Dp.Unspecified): T {
        return updateModifier {
            it.widthIn(minWidth, maxWidth)
        }
    }

    fun T.heightIn(minHeight: Dp = Dp.Unspecified, maxHeight: Dp = Dp.Unspecified): T {
        return updateModifier {
            it.heightIn(minHeight, maxHeight)
        }
    }

    /**
     * The minimums apply only where the incoming constraints set none, so an explicit minimum from
     * the parent still wins.
     */
    fun T.defaultMinSize(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified): T {
        return updateModifier {
            it.defaultMinSize(minWidth, minHeight)
        }
    }

    fun T.sizeIn(
        minWidth: Dp = Dp.Unspecified,
        minHeight: Dp = Dp.Unspecified,
        maxWidth: Dp = Dp.Unspecified,
        maxHeight: Dp = Dp.Unspecified
    ): T {
        return updateModifier {
            it.sizeIn(minWidth, minHeight, maxWidth, maxHeight)
        }
    }

    /**
     * The fraction scales the incoming maximum and must lie in 0..1; for example, 0.5f in a
     * 400dp-wide, 600dp-tall parent gives 200 by 300dp.
     */
    fun T.fillMaxSize(fraction: Float = 1f): T {
        return updateModifier {
            it.fillMaxSize(fraction)
        }
    }

    fun T.fillMaxWidth(fraction: Float = 1f): T {
        return updateModifier {
            it.fillMaxWidth(fraction)
        }
    }

    fun T.fillMaxHeight(fraction: Float = 1f): T {
        return updateModifier {
            it.fillMaxHeight(fraction)
        }
    }

    /** Measures the content at its own height, centred within a taller minimum. */
    fun T.wrapContentHeight(): T {
        return updateModifier {
            it.wrapContentHeight()
        }
    }

    fun T.height(height: Dp): T {
        return updateModifier {
            it.height(height)
        }
    }

    /**
     * Sets both sides to one value, still limited by the incoming constraints.
     */
    fun T.size(size: Dp): T {
        return updateModifier {
            it.size(size)
        }
    }

    fun T.size(width: Dp, height: Dp): T {
        return updateModifier {
            it.size(width, height)
        }
    }

    fun T.width(width: Dp): T {
        return updateModifier {
            it.width(width)
        }
    }

    /**
     * IntrinsicSize.Min or Max sizes to the content's intrinsic width, which is queried before
     * measuring.
     */
    fun T.width(intrinsicSize: IntrinsicSize): T {
        return updateModifier {
            it.width(intrinsicSize)
        }
    }

    fun T.height(intrinsicSize: IntrinsicSize): T {
        return updateModifier {
            it.height(intrinsicSize)
        }
    }

    /**
     * Unlike height, this ignores the parent's constraints, so content taller than allowed
     * overflows and is centred on the available space.
     */
    fun T.requiredHeight(intrinsicSize: IntrinsicSize): T {
        return updateModifier {
            it.requiredHeight(intrinsicSize)
        }
    }
}
