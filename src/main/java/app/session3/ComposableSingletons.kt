/*
 * Holds one shared composable lambda that draws BottomOverlay with a full-width modifier, so
 * callers reuse the same instance.
 */
package app.session3

import androidx.compose.runtime.Composable
import app.ui.modifier.HtgBox as BottomOverlay
import app.ui.modifier.ModifierImpl

object ComposableSingletons {
    val tabsPreviewLambda: @Composable () -> Unit =
        @Composable {
            BottomOverlay(
                modifier =
                    ModifierImpl.fillMaxWidth(
                        with(ModifierImpl) {
                            ModifierImpl.fillMaxWidth()
                        },
                    ),
            )
        }
}
