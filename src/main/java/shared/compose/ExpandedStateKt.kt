package shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Remembers a [DropdownExpandedState] whose value is saved and restored with the saveable state.
 */
@Composable
fun rememberExpandedState(expanded: Boolean = false): DropdownExpandedState =
    rememberSaveable(
        saver = ExpandedStateHolder.saver
    ) {
        // The expanded argument only sets the initial value; later changes to it are ignored.
        ExpandedStateHolder(expanded = expanded)
    }
