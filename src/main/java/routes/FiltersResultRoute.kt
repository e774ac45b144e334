package routes

import com.teldevo.shared.common.search.SearchParams

/** What the filters and guests pickers send back to the screen that opened them. */
object FiltersResultRoute {

    /** The params to search with after the pickers closed. */
    data class Args(val searchParams: SearchParams)

    /** The screen the result goes back to. */
    enum class Origin {
        SERP,
        FRONT_DOOR,
    }
}
