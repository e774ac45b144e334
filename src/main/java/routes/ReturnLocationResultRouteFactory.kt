package routes

import androidx.fragment.app.Fragment
import com.teldevo.shared.common.search.SearchParams
import javax.inject.Inject

/**
 * Delivers the location picked on the location screen, as the search params to search with next.
 */
class ReturnLocationResultRouteFactory @Inject constructor() {

    /** What the picked location is for: updating the search, or a new search from the front door. */
    enum class Key {
        UPDATE,
        NEW_SEARCH,
    }

    class Result(val searchParams: SearchParams)

    /** Calls [onResult] with each location picked for [key], while [fragment] is at least started. */
    fun register(fragment: Fragment, key: Key, onResult: (Result) -> Unit) {
        fragment.listenToResults("${ReturnLocationResultRouteFactory::class.java.name}.${key.name}") { bundle ->
            onResult(Result(bundle.readSearchParams(EXTRA_SEARCH_PARAMS)))
        }
    }

    private companion object {
        const val EXTRA_SEARCH_PARAMS = "search_params"
    }
}
