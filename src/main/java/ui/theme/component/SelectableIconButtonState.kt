/*
 * Keeps a selection flag in Compose state and derives the matching icon and color pair from it, so
 * composables that read currentIcon or currentColor recompose after setSelected.
 */
package ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import icons.IconProvider

class SelectableIconButtonState internal constructor(
    private val icon: IconProvider,
    private val selectedIcon: IconProvider,
    private val color: IconSet,
    private val selectedColor: IconSet,
    selected: Boolean,
) {
    /**
     * Observable state, so reads made during composition are tracked.
     */
    private val selected = mutableStateOf(selected)

    fun isSelected(): Boolean = selected.value

    val currentIcon: IconProvider
        @Composable get() = if (isSelected()) selectedIcon else icon

    fun setSelected(value: Boolean) {
        selected.value = value
    }

    val currentColor: IconSet
        @Composable get() = if (isSelected()) selectedColor else color
}
