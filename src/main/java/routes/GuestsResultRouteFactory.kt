package routes

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.teldevo.shared.common.search.SearchParams
import javax.inject.Inject

/**
 * Delivers the guests picker's result (the search params with the chosen guests) to the screen
 * that opened it. Results travel as fragment results on the activity's fragment manager, one
 * request key per [Key].
 */
class GuestsResultRouteFactory @Inject constructor() {

    /** Which screen a guests result is meant for. */
    enum class Key {
        SERP,
        WISHLIST,
        FD,
        DETAILS,
    }

    /** The params of the search with the chosen adults, children, children ages and pets. */
    class Result(val searchParams: SearchParams)

    /**
     * Calls [onResult] with each result for [key] while [fragment] is at least started. Call it
     * once per fragment, from onCreate or later.
     */
    fun register(fragment: Fragment, key: Key, onResult: (Result) -> Unit) {
        fragment.listenToResults("${GuestsResultRouteFactory::class.java.name}.${key.name}") { bundle ->
            onResult(Result(bundle.readSearchParams(EXTRA_SEARCH_PARAMS)))
        }
    }

    /** Sends [searchParams] with the chosen guests to the screen registered for [key]. */
    fun send(activity: FragmentActivity, key: Key, searchParams: SearchParams) {
        activity.supportFragmentManager.setFragmentResult(
            "${GuestsResultRouteFactory::class.java.name}.${key.name}",
            bundleOf(EXTRA_SEARCH_PARAMS to HashMap(searchParams.toMap())),
        )
    }

    private companion object {
        const val EXTRA_SEARCH_PARAMS = "search_params"
    }
}
