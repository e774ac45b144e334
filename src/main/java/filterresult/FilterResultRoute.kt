package filterresult

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.teldevo.shared.common.search.SearchParams
import routes.listenToResults
import routes.readSearchParams

/**
 * The filters screen's result: the search params with the chosen filters.
 */
class FilterResultRoute(val value: SearchParams) {

    enum class Key {
        SERP,
        MAP,
    }

    class Factory internal constructor() {
        /** Calls [onResult] with each filters result for [key], while [fragment] is at least started. */
        fun register(fragment: Fragment, key: Key, onResult: (FilterResultRoute) -> Unit) {
            fragment.listenToResults("${FilterResultRoute::class.java.name}.${key.name}") { bundle ->
                onResult(FilterResultRoute(bundle.readSearchParams(EXTRA_SEARCH_PARAMS)))
            }
        }

        /** Sends [searchParams] with the chosen filters to the screen registered for [key]. */
        fun send(activity: FragmentActivity, key: Key, searchParams: SearchParams) {
            activity.supportFragmentManager.setFragmentResult(
                "${FilterResultRoute::class.java.name}.${key.name}",
                bundleOf(EXTRA_SEARCH_PARAMS to HashMap(searchParams.toMap())),
            )
        }
    }

    companion object {
        private const val EXTRA_SEARCH_PARAMS = "search_params"

        val factory = Factory()
    }
}
