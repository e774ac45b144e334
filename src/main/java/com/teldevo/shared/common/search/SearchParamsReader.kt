package com.teldevo.shared.common.search

import com.teldevo.shared.common.model.filters.DateRangeMode
import java.util.Date

/** Typed view of the date and guest values of a search. */
interface SearchParamsReader {
    /** The offer the search was opened for, e.g. from a link, or null. */
    val offerId: String?
    val arrival: Date?
    val departure: Date?
    val duration: Int
    val dateRangeFrom: Date?
    val dateRangeTo: Date?
    val dateRangeMode: DateRangeMode?
    val adults: String?
    val children: String?

    /** The map area the search is limited to, or null for none. */
    val geoBounds: String?

    /** Chosen extra services as "serviceId-value" pairs joined by ':'. */
    val extraServices: String?

    /** The chosen attributes (amenities and the like). */
    val properties: List<String>

    /** The chosen accommodation types. */
    val types: List<String>

    /** An arrival and a stay length, without a flexible range. */
    fun hasConcreteDates(): Boolean

    /** A flexible date range. */
    fun hasFlexibleDates(): Boolean

    /** Concrete or flexible dates. */
    fun hasDates(): Boolean = hasConcreteDates() || hasFlexibleDates()

    companion object {
        fun from(params: SearchParams): SearchParamsReader = params.read()
    }
}
