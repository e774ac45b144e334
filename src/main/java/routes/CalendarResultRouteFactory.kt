package routes

import androidx.fragment.app.Fragment
import com.teldevo.shared.common.search.SearchParams

/**
 * Delivers the dates picked in the calendar, as the search params with the new dates.
 */
class CalendarResultRouteFactory {

    enum class Key {
        SERP,
        WISHLIST,
    }

    class Result(val value: SearchParams)

    /** Calls [onResult] with each calendar result for [key], while [fragment] is at least started. */
    fun register(fragment: Fragment, key: Key, onResult: (Result) -> Unit) {
        fragment.listenToResults("${CalendarResultRouteFactory::class.java.name}.${key.name}") { bundle ->
            onResult(Result(bundle.readSearchParams(EXTRA_SEARCH_PARAMS)))
        }
    }

    /** Sends [searchParams] with the picked dates to the screen registered for [key]. */
    fun send(activity: androidx.fragment.app.FragmentActivity, key: Key, searchParams: SearchParams) {
        activity.supportFragmentManager.setFragmentResult(
            "${CalendarResultRouteFactory::class.java.name}.${key.name}",
            androidx.core.os.bundleOf(EXTRA_SEARCH_PARAMS to HashMap(searchParams.toMap())),
        )
    }

    private companion object {
        const val EXTRA_SEARCH_PARAMS = "search_params"
    }
}
