package ui.modifier

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.TransformOrigin

// Conversions for the modifier entry points that take colors, origins and strategies in their
// packed primitive form.

/** A packed Color value (as held by Color.value) back to a Color. */
internal fun Long.toColor(): Color = Color(toULong())

/** A packed TransformOrigin: pivot fraction x in the high 32 bits, y in the low 32 bits. */
internal fun Long.toTransformOrigin(): TransformOrigin =
    TransformOrigin(Float.fromBits((this ushr 32).toInt()), Float.fromBits(toInt()))

/** 0 = Auto, 1 = Offscreen, 2 = ModulateAlpha, as numbered by CompositingStrategy. */
internal fun Int.toCompositingStrategy(): CompositingStrategy = when (this) {
    1 -> CompositingStrategy.Offscreen
    2 -> CompositingStrategy.ModulateAlpha
    else -> CompositingStrategy.Auto
}
