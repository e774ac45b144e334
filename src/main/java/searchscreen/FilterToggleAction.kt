/*
 * Handles a filter tap in two steps: while the filter entry is hidden, a tap only shows it, and
 * once it is shown, a tap opens the filters.
 */
package searchscreen

import androidx.compose.runtime.MutableState

internal class FilterToggleAction(
    private val showFilter: MutableState<Boolean>,
    private val fragment: SearchFragment,
) : () -> Unit {
    override fun invoke() {
        if (showFilter.value) {
            fragment.viewModel.openFilters()
        } else {
            showFilter.value = true
        }
    }
}
