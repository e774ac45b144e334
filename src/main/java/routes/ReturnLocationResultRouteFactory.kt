package routes

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.teldevo.shared.common.model.SearchOrigin
import javax.inject.Inject

/**
 * Delivers the location picked in the autocomplete, as the params of that location (with its
 * title, and whether to search at once), to the screen that opened it.
 */
class ReturnLocationResultRouteFactory @Inject constructor() {

    /** What the picked location is for: updating the search, or a new search from the front door. */
    enum class Key {
        UPDATE,
        NEW_SEARCH,
    }

    class Result(val args: AutocompleteResultRoute.Args) {
        val searchParams get() = args.searchParams
    }

    /** Calls [onResult] with each location picked for [key], while [fragment] is at least started. */
    fun register(fragment: Fragment, key: Key, onResult: (Result) -> Unit) {
        fragment.listenToResults(requestKey(key)) { bundle ->
            onResult(
                Result(
                    AutocompleteResultRoute.Args(
                        bundle.readSearchParams(EXTRA_SEARCH_PARAMS),
                        bundle.getBoolean(EXTRA_START_SEARCH),
                        SearchOrigin.valueOf(bundle.getString(EXTRA_ORIGIN) ?: SearchOrigin.UNKNOWN.name),
                        bundle.getString(EXTRA_TITLE),
                    ),
                ),
            )
        }
    }

    /** Sends the picked location to the screen registered for [key]. */
    fun send(activity: FragmentActivity, key: Key, args: AutocompleteResultRoute.Args) {
        activity.supportFragmentManager.setFragmentResult(
            requestKey(key),
            bundleOf(
                EXTRA_SEARCH_PARAMS to HashMap(args.searchParams.toMap()),
                EXTRA_START_SEARCH to args.startSearch,
                EXTRA_ORIGIN to args.origin.name,
                EXTRA_TITLE to args.title,
            ),
        )
    }

    private fun requestKey(key: Key) = "${ReturnLocationResultRouteFactory::class.java.name}.${key.name}"

    private companion object {
        const val EXTRA_SEARCH_PARAMS = "search_params"
        const val EXTRA_START_SEARCH = "start_search"
        const val EXTRA_ORIGIN = "origin"
        const val EXTRA_TITLE = "title"
    }
}
