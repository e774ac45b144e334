package ui.theme.component

import androidx.compose.ui.unit.Dp

/**
 * The top bar's default elevation in the form [TopBarDefaults.getElevation] builds it: the initial
 * and scrolled elevations as dp values in Float, then an unused placeholder argument.
 */
class TopBarDefaultElevation(
    initialElevation: Float,
    scrolledElevation: Float,
    @Suppress("UNUSED_PARAMETER") marker: Any?,
) : FloatConverter by HtgTopBarDefaultElevationCalculator(Dp(initialElevation), Dp(scrolledElevation))
