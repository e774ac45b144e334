/*
 * Passes each visibility flag it receives straight to the fragment's nested recycler impressions
 * tracker.
 */
package searchscreen

import kotlinx.coroutines.flow.FlowCollector

internal class BottomBarVisibilityCollector(
    private val fragment: SearchFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.nestedRecyclerImpressionsTracker.setVisible(value)
    }
}
