/*
 * Builds the search header from the current header state, pills and filter visibility, and wires
 * its callbacks to the fragment's view model. The filter callback goes through FilterToggleAction,
 * so the first tap can reveal the filter entry instead of opening the filters.
 */
package searchscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import header.SearchHeader
import ui.shared.composition.CompositionSearchHeaderData as SearchHeaderState
import ui.shared.composition.CompositionSearchHeaderPill as HeaderPill

@Composable
internal fun SearchBarContent(
    showFilter: MutableState<Boolean>,
    fragment: SearchFragment,
    pills: List<HeaderPill>,
    headerState: MutableState<SearchHeaderState>,
) {
    SearchHeader(
        headerState.value,
        pills,
        showFilter.value,
        fragment.viewModel::onBackClick,
        FilterToggleAction(showFilter, fragment),
        fragment.viewModel::onDatesFilterTap,
        fragment.viewModel::openGuests,
        fragment.viewModel::openAutocomplete,
    )
}
