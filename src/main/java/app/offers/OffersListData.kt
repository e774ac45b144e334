package app.offers

import com.teldevo.shared.common.search.SearchParams

/** The ids of the offers of one list ([source] names where the list comes from) and the search they are shown for. */
data class OffersListData(
    val source: String,
    val offerIds: List<String>,
    val searchParams: SearchParams,
)
