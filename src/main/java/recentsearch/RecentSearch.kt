package recentsearch

import com.teldevo.data.user.SearchHistoryEntry
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import java.util.Date

/** A recent search as the autocomplete lists it: its place, dates and guests, and the params to run it again. */
data class RecentSearch(
    val location: Location,
    val isMapArea: Boolean,
    val checkIn: Date?,
    val checkOut: Date?,
    val adults: Int,
    val children: Int,
    val searchParams: SearchParams,
) {
    data class Location(val name: String?)

    companion object {
        /** A search of a map area (by its bounds, with no destination) is shown as the selected area. */
        fun from(entry: SearchHistoryEntry): RecentSearch {
            val params = entry.toSearchParams()
            return RecentSearch(
                location = Location(entry.title),
                isMapArea = params.locationId == null && params.geoBounds != null,
                checkIn = params.arrival,
                checkOut = params.departure,
                adults = params.adults?.toIntOrNull() ?: 0,
                children = params.getParam(SearchParamsKey.CHILDREN)?.toIntOrNull() ?: 0,
                searchParams = params,
            )
        }
    }
}
