package com.teldevo.shared.common.model

import com.teldevo.shared.common.search.SearchParams

/**
 * A search suggested next to the user's own one, e.g. other dates or fewer filters. [name] tells
 * what it adjusts; the headings are shown above its offers, and [params] are the parameters it
 * searches with.
 */
data class AlternativeSearchResult(
    val name: String?,
    val heading: String?,
    val subheading: String?,
    val altSubheading: String?,
    val isActive: Boolean,
    val params: Map<String, Any>?,
)

/** The parameters to run the alternative search with, or null when it has none. */
val AlternativeSearchResult.alternativeSearchParams: SearchParams?
    get() = params?.let { SearchParams(it) }
