package search

import android.os.Bundle
import com.teldevo.shared.common.search.SearchParams
import provider.SearchDataProvider

/**
 * Saves the parameters of each running search by its feed id, and starts those searches again
 * from them after the app's process was lost.
 */
class SearchDataStateManager(private val searchDataProvider: SearchDataProvider) : SearchStateManager {

    override fun saveState(outState: Bundle) {
        val searches = Bundle()
        for ((feedId, data) in searchDataProvider.all()) {
            val params = data.searchParams ?: continue
            searches.putSerializable(feedId, HashMap(params.toMap()))
        }
        outState.putBundle(KEY_SEARCHES, searches)
    }

    /** Searches that are already running keep their parameters. */
    override fun restoreState(savedInstanceState: Bundle?) {
        val searches = savedInstanceState?.getBundle(KEY_SEARCHES) ?: return
        for (feedId in searches.keySet()) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val params = searches.getSerializable(feedId) as? Map<String, String> ?: continue
            val searchService = searchDataProvider.get(feedId).searchService
            if (searchService.searchParams == null) {
                searchService.searchParams = SearchParams(params)
            }
        }
    }

    private companion object {
        const val KEY_SEARCHES = "search_state_manager.searches"
    }
}
