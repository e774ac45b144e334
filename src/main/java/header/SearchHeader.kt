package header

import androidx.compose.runtime.Composable
import ui.shared.composition.CompositionSearchHeader
import ui.shared.composition.CompositionSearchHeaderData
import ui.shared.composition.CompositionSearchHeaderPill

/**
 * The search results header: back button, dates and guests, and, while [showFilter] is true, the
 * expanded location section and the row of [pills]. Tapping the location asks for the filters
 * through [onFilterClick].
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
) {
    CompositionSearchHeader(
        compositionSearchHeaderData = state,
        pills = if (showFilter) pills else emptyList(),
        isExpanded = showFilter,
        onClick = onBackClick,
        onDateClick = onCalendarClick,
        onGuestsClick = onGuestsClick,
        onLocationClick = onFilterClick,
    )
}
