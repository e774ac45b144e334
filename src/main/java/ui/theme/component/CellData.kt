/*
 * Pairs a composable cell body with the alignment it is placed at, which defaults to center-start.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

public data class CellData(
    val alignment: Alignment = Alignment.CenterStart,
    val content: @Composable () -> Unit,
)
