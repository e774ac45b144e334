/*
 * Bundles a composable content lambda with an integer excludePriority value.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable

data class ExcludingRowElement(
    val excludePriority: Int,
    val content: @Composable () -> Unit,
)
