package routes

import com.teldevo.shared.common.search.SearchParams

/** The guests picker of in-app booking offers: where it was opened from and what it sends back. */
object GuestsRoute {
    enum class Origin {
        DETAILS,
    }

    /** The search params with the chosen adults, children, children ages and pets. */
    class Result(val searchParams: SearchParams)
}
