/*
 * Reports a top bar pinned at one height: maximum and minimum both return the constructor's
 * collapsed height, and the collapsed fraction is fixed at 1. The instance is its own
 * nested-scroll connection and overrides none of its callbacks.
 */
package ui.theme.component

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

class CollapsingHeaderState(
    private val collapsedHeight: Float,
) : TopBarScrollBehavior, NestedScrollConnection {

    override fun getMaxHeightPx(): Float = getMinHeightPx()
    override fun getMinHeightPx(): Float =
        collapsedHeight
    override fun getCollapsedFraction(): Float = 1f

    override fun getNestedScrollConnection(): NestedScrollConnection =
        this

    companion object {

        /**
         * Restore casts the entry back to Float, which matches the Float that save stores.
         */
        val Saver: Saver<CollapsingHeaderState, Any> = mapSaver(
            save = { mapOf("collapsedHeight" to it.getMinHeightPx()) },
            restore = {
                CollapsingHeaderState(
                    collapsedHeight = it["collapsedHeight"] as Float
                )
            }
        )

    }

}
