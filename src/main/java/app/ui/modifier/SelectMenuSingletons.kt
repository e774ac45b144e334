/*
 * Holds one shared composable lambda that shows a circular loading indicator.
 */
package app.ui.modifier

import androidx.compose.runtime.Composable

internal object SelectMenuSingletons {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        LoadingIndicator.Circular()
    }
}
