/*
 * Converts between Dp, pixels and plain Int or Float values through a Density. The composable
 * variants read LocalDensity and call the explicit-density ones. Dp.Unspecified gives 0 pixels
 * instead of being converted.
 */
package app.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

@Composable
fun Dp.toPx(): Float {
    return if (this == Dp.Unspecified) 0.0F else toPxIn(LocalDensity.current)
}

@Composable
fun Dp.roundToPx(): Int {
    return if (this == Dp.Unspecified) 0 else roundToPxIn(LocalDensity.current)
}

@Composable
fun Int.toDp(): Dp = toDpIn(LocalDensity.current)

@Composable
fun Float.toDp(): Dp = toDpIn(LocalDensity.current)

fun Dp.toPxIn(density: Density): Float {
    return if (this == Dp.Unspecified) 0.0F else with(density) { toPx() }
}

fun Dp.roundToPxIn(density: Density): Int {
    // Rounds to the nearest pixel, e.g. 10.3.dp at density 1.5 is 15.45 px, giving 15.
    return if (this == Dp.Unspecified) 0 else with(density) { roundToPx() }
}

fun Int.toDpIn(density: Density): Dp {
    return with(density) { toDp() }
}

fun Float.toDpIn(density: Density): Dp {
    return with(density) { toDp() }
}
