package com.teldevo.shared.common.search

/**
 * The search state that the screens of one search share through the main view model.
 */
interface SearchSharedDataInterface {
    /**
     * The current search, or null while none was started.
     */
    val searchParams: SearchParams?

    /**
     * Drops the filters of the current search.
     */
    fun clearFilters()
}
