/*
 * Bundles a search web service with its parameters, and fetchResults asks the service for that
 * search.
 */
package app.search3

import app.webservices.SearchWebService
import com.teldevo.shared.common.search.SearchParams

class SearchRequest(
    private val searchWebService: SearchWebService,
    val searchParams: SearchParams
) {
    fun fetchResults() = searchWebService.fetchSearch(searchParams)
}
