package app.session3

import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.search.SearchSharedDataInterface

/**
 * The state of one search, shared through the main view model by the screens that show it.
 */
class SearchState : SearchSharedDataInterface {

    override var searchParams: SearchParams? = null

    /**
     * Keeps the destination, dates, guests and sorting of the search and drops its filters.
     */
    override fun clearFilters() {
        val params = searchParams ?: return
        searchParams = SearchParams(params.toMap().filterKeys { it.substringBefore("[") !in FILTER_KEYS })
    }

    private companion object {
        val FILTER_KEYS = setOf(
            SearchParamsKey.PETS, SearchParamsKey.BEDROOMS, SearchParamsKey.BATHROOMS,
            SearchParamsKey.TYPE, SearchParamsKey.PROPERTIES, SearchParamsKey.SALE_TYPE,
        ).map { it.value }.toSet()
    }
}
