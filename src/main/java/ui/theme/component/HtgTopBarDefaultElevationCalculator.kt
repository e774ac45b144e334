package ui.theme.component

import androidx.compose.ui.unit.Dp

data class HtgTopBarDefaultElevationCalculator(
    private val initialElevation: Dp,
    private val scrolledElevation: Dp,
) : FloatConverter {
    /**
     * Below 1 the result is initialElevation + (scrolledElevation - initialElevation) * f, e.g. 0 and 8 dp with f =
     * 0.25 gives 2 dp.
     */
    override fun plus(f: Float): Float = elevation(f).value

    private fun elevation(f: Float): Dp = when {
        f >= 1f -> scrolledElevation
        else -> {
            val steps = 100f
            initialElevation + (scrolledElevation - initialElevation).div(
                other = steps,
            ).times((f * steps))
        }
    }
}
