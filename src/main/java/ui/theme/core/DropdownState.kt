package ui.theme.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import ui.theme.AppTheme

/** Whether a dropdown menu is open; changes recompose its readers. */
@Stable
class DropdownState(initiallyExpanded: Boolean = false) {
    var isExpanded by mutableStateOf(initiallyExpanded)
}

/** A closed [DropdownState], kept across recompositions. */
@Composable
fun rememberDropdownState(): DropdownState = remember { DropdownState() }

/** The color of surfaces such as bars and cards. */
@Composable
fun surfaceColor(): Color = AppTheme.colors.surface.background
