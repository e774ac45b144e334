/*
 * Keeps a dropdown's expanded flag in Compose state, so that reading it triggers recomposition
 * when it changes. A saver stores only that Boolean and builds a new holder from it.
 */
package shared.compose

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver

internal class ExpandedStateHolder(expanded: Boolean) : DropdownExpandedState {

    private val expandedState = mutableStateOf(expanded)

    override fun isExpanded(): Boolean = expandedState.value

    override fun setExpanded(expanded: Boolean) {
        expandedState.value = expanded

    }

    companion object {
        /**
         * Restore casts the saved value back to Boolean and relies on it being exactly what save
         * wrote.
         */
        private val SAVER = Saver<ExpandedStateHolder, Any>(
            save = {
                it.isExpanded()
            },
            restore = {
                ExpandedStateHolder(it as Boolean)
            }
        )

        val saver: Saver<ExpandedStateHolder, Any>
            get() = SAVER
    }
}
