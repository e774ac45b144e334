/*
 * Holds one globally shared, reassignable composable, run in an AnimatedVisibilityScope, that by
 * default shows HtgProgressIndicator.
 */
package ui.shared.composition

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import ui.theme.component.HtgProgressIndicator

object CompositionPriceComposables {
    var cachedComposable: @Composable AnimatedVisibilityScope.() -> Unit = {
        HtgProgressIndicator()
    }
}
