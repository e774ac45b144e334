/*
 * Holds one shared composable lambda that renders nothing when invoked.
 */
package app.ui.modifier

import androidx.compose.runtime.Composable

internal object ModalBottomSheetSingletons {
    @JvmField
    val lambda1: @Composable () -> Unit = { }
}
