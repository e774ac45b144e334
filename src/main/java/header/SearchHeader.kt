package header

import androidx.compose.runtime.Composable
import ui.shared.composition.CompositionSearchHeader
import ui.shared.composition.CompositionSearchHeaderData
import ui.shared.composition.CompositionSearchHeaderPill

/**
 * The search results header: back button, dates and, while [showFilter] is true, the expanded
 * location and guests sections and the row of [pills]. The location opens the autocomplete through
 * [onLocationClick]; collapsed, a tap on the header's line asks for the filter bar through
 * [onFilterClick].
 */
@Composable
fun SearchHeader(
    state: CompositionSearchHeaderData,
    pills: List<CompositionSearchHeaderPill>,
    showFilter: Boolean,
    onBackClick: () -> Unit,
    onFilterClick: () -> Unit,
    onCalendarClick: () -> Unit,
    onGuestsClick: () -> Unit,
    onLocationClick: () -> Unit,
) {
    CompositionSearchHeader(
        compositionSearchHeaderData = state,
        pills = if (showFilter) pills else emptyList(),
        isExpanded = showFilter,
        onClick = onBackClick,
        onDateClick = if (showFilter) onCalendarClick else onFilterClick,
        onGuestsClick = onGuestsClick,
        onLocationClick = onLocationClick,
    )
}
