/*
 * Adds Compose nested-scroll support to a ModifierWrapper type: nestedScroll chains the connection
 * and optional dispatcher onto the holder's modifier through updateModifier and returns the
 * rebuilt wrapper.
 */
package ui.modifier

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.nestedScroll

interface NestedScrollModifier<T : ModifierWrapper> : ChainedModifier {
    fun T.nestedScroll(connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher? = null): T {
        return updateModifier {
            it.nestedScroll(connection, dispatcher)
        }
    }
}
