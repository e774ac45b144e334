/*
 * Expands the search app bar at once for every emission; the Unit value itself carries nothing.
 */
package searchscreen

import kotlinx.coroutines.flow.FlowCollector

internal class AppBarExpandCollector(
    private val fragment: SearchFragment,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.expandAppBarNow()
    }
}
