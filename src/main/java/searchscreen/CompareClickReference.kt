/*
 * Click handler that opens the offer comparison through the search view model.
 */
package searchscreen

import com.teldevo.ui.screens.search.SearchViewModel

internal class CompareClickReference(
    private val viewModel: SearchViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.openComparison()
}
