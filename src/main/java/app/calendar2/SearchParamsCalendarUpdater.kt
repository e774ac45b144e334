package app.calendar2

import com.teldevo.shared.common.model.filters.DateRangeMode
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.edit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The search's params with the picked dates: a stay of [length] nights from the start, or, for
 * flexible dates, the range from [start] to [end] in which a stay of [length] nights is searched.
 */
class SearchParamsCalendarUpdater {
    fun update(
        params: SearchParams,
        start: Date?,
        end: Date?,
        length: Int,
        isFlexible: Boolean,
        dateRangeMode: DateRangeMode?,
    ): SearchParams {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val builder = params.edit().removeParams(
            SearchParamsKey.ARRIVAL, SearchParamsKey.DURATION, SearchParamsKey.DATE_RANGE, SearchParamsKey.DATE_RANGE_MODE,
        )
        if (start == null) return builder.toSearchParams()
        if (!isFlexible || end == null) return builder.dates(format.format(start), length).toSearchParams()
        return SearchParams(
            builder.toSearchParams().toMap() + listOfNotNull(
                SearchParamsKey.DATE_RANGE.value to "${format.format(start)},${format.format(end)}",
                SearchParamsKey.DURATION.value to length.toString(),
                dateRangeMode?.let { SearchParamsKey.DATE_RANGE_MODE.value to it.name.lowercase(Locale.US) },
            ),
        )
    }
}
