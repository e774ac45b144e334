/*
 * Click handler that opens the filter screen through the search view model.
 */
package searchscreen

import com.teldevo.ui.screens.search.SearchViewModel

internal class FilterClickReference(
    private val viewModel: SearchViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.openFilters()
}
