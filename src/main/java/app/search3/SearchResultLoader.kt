/*
 * Loads a search through the web service and copies the result's story status onto its story
 * before the result is emitted.
 */
package app.search3

import app.webservices.SearchWebService
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchResult
import io.reactivex.Single

class SearchResultLoader(private val searchWebService: SearchWebService, val searchParams: SearchParams) {
    fun loadResults(): Single<SearchResult> = searchWebService.fetchSearch(searchParams).map { searchResult ->
        searchResult.story?.apply {
            storyStatus = searchResult.storyStatus // assign storyStatus to story
        }

        searchResult
    }

}
