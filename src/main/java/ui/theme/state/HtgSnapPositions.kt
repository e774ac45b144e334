/*
 * Holds a snap position constant and a saveable open-or-closed flag for sheets and menus.
 */
package ui.theme.state

import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

/** Where a snapping list settles its items. */
object HtgSnapPositions {
    /**
     * Items settle centred in the list's viewport.
     */
    val center: SnapPosition = SnapPosition.Center
}

/** Whether a sheet or menu is open. */
class ExpandedState(expanded: Boolean) {
    /**
     * Observable state, so composables reading it recompose when it is toggled.
     */
    var expanded by mutableStateOf(expanded)
}

/**
 * The saver stores only the Boolean, so the flag survives recreation; the expanded argument counts
 * only the first time.
 */
@Composable
fun rememberExpandedState(expanded: Boolean = false): ExpandedState =
    rememberSaveable(saver = androidx.compose.runtime.saveable.Saver({ it.expanded }, { ExpandedState(it) })) { ExpandedState(expanded) }
