package ui.modifier

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.nestedScroll

interface NestedScrollModifier : ChainedModifier {
    /**
     * With a null dispatcher this node only reacts to nested scroll; a dispatcher also lets it
     * send scroll to parents.
     */
    fun NestedScrollModifier.nestedScroll(connection: NestedScrollConnection, dispatcher: NestedScrollDispatcher? = null): NestedScrollModifier {
        return updateModifier {
            it.nestedScroll(connection, dispatcher)
        }
    }
}
