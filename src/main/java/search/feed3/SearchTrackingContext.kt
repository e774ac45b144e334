package search.feed3

import com.teldevo.shared.common.search.SearchParams

/** The search params a search feed event is tracked with. */
data class SearchTrackingContext(val params: Map<String, String>) {
    companion object {
        fun from(searchParams: SearchParams?): SearchTrackingContext =
            SearchTrackingContext(searchParams?.toExportMap().orEmpty())
    }
}
