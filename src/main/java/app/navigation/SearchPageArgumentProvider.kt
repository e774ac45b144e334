package app.navigation

import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.SearchParams
import routing.OpenSearchRouteFactory

/**
 * Hands a search over from the front door to the search page of the search tab.
 */
class SearchPageArgumentProvider {

    /**
     * The search to show and where it was started from; both null until a search is handed over.
     */
    class Arguments(val searchParams: SearchParams?, val origin: SearchOrigin?) {
        /**
         * The search the page should open, or null when none was handed over.
         */
        fun destination(): SearchParams? = searchParams
    }

    private var arguments = Arguments(null, null)

    fun setArguments(searchParams: SearchParams?, origin: SearchOrigin?) {
        arguments = Arguments(searchParams, origin)
    }

    fun currentArguments(): Arguments = arguments

    /**
     * The arguments of the search page for the search handed over last.
     */
    fun searchDestination(): OpenSearchRouteFactory.Args =
        OpenSearchRouteFactory.Args(searchParams = arguments.searchParams, origin = arguments.origin)
}
