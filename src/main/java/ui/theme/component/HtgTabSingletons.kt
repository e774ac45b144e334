/*
 * Holds a composable lambda that emits nothing when invoked.
 */
package ui.theme.component

import androidx.compose.runtime.Composable

object HtgTabSingletons {

    val lambda1: @Composable () -> Unit = {
    }

}
