package filterresult

import androidx.fragment.app.Fragment
import com.teldevo.shared.common.search.SearchParams
import routes.listenToResults
import routes.readSearchParams

/**
 * The filters screen's result: the search params with the chosen filters.
 */
class FilterResultRoute(val value: SearchParams) {

    enum class Key {
        SERP,
    }

    class Factory internal constructor() {
        /** Calls [onResult] with each filters result for [key], while [fragment] is at least started. */
        fun register(fragment: Fragment, key: Key, onResult: (FilterResultRoute) -> Unit) {
            fragment.listenToResults("${FilterResultRoute::class.java.name}.${key.name}") { bundle ->
                onResult(FilterResultRoute(bundle.readSearchParams(EXTRA_SEARCH_PARAMS)))
            }
        }
    }

    companion object {
        private const val EXTRA_SEARCH_PARAMS = "search_params"

        val factory = Factory()
    }
}
