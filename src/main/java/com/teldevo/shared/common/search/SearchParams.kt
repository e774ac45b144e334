package com.teldevo.shared.common.search

import android.os.Parcel
import android.os.Parcelable
import com.teldevo.shared.common.model.filters.DateRangeMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The parameters of one accommodation search as sent to the API: a flat map of string values
 * keyed by [SearchParamsKey] values (multi values as "key[index]"). Dates are "yyyy-MM-dd"; a
 * flexible [SearchParamsKey.DATE_RANGE] is "from,to".
 */
open class SearchParams(params: Map<String, Any> = emptyMap()) : SearchParamsReader, Parcelable {

    private val params: Map<String, String> = params.mapValues { it.value.toString() }

    fun toMap(): Map<String, String> = params

    /** The map sent with API requests. */
    fun toExportMap(): Map<String, String> = HashMap(params)

    fun isEmpty(): Boolean = params.isEmpty()

    fun getParam(key: SearchParamsKey): String? = params[key.value]

    /** All values of a multi key, by their indexed map key. */
    fun getMultiParam(key: SearchParamsKey): Map<String, String> =
        params.filterKeys { it.startsWith(key.value + "[") }

    fun read(): SearchParamsReader = this

    /** A copy holding the same values. */
    fun clone(): SearchParams = SearchParams(params)

    /** Number of set filters, i.e. values other than location, dates, guests and sorting. */
    fun activeCount(): Int = params.keys
        .map { it.substringBefore("[") }
        .distinct()
        .count { it !in NON_FILTER_KEYS }

    val locationId: String?
        get() = getParam(SearchParamsKey.LOCATION)

    override val offerId: String?
        get() = getParam(SearchParamsKey.ID)

    override val arrival: Date?
        get() = getParam(SearchParamsKey.ARRIVAL)?.let(::parseDate)

    override val duration: Int
        get() = getParam(SearchParamsKey.DURATION)?.toIntOrNull() ?: 0

    override val departure: Date?
        get() = arrival?.let { start ->
            Calendar.getInstance().apply {
                time = start
                add(Calendar.DAY_OF_YEAR, duration)
            }.time
        }

    override val dateRangeFrom: Date?
        get() = dateRange()?.getOrNull(0)?.let(::parseDate)

    override val dateRangeTo: Date?
        get() = dateRange()?.getOrNull(1)?.let(::parseDate)

    override val dateRangeMode: DateRangeMode?
        get() = getParam(SearchParamsKey.DATE_RANGE_MODE)
            ?.let { mode -> DateRangeMode.values().find { it.name.equals(mode, ignoreCase = true) } }

    override val adults: String?
        get() = getParam(SearchParamsKey.ADULTS)

    override val children: String?
        get() = getParam(SearchParamsKey.CHILDREN)

    override val geoBounds: String?
        get() = getParam(SearchParamsKey.GEO_BOUNDS)

    override val extraServices: String?
        get() = getParam(SearchParamsKey.EXTRA_SERVICES)

    override val properties: List<String>
        get() = getMultiParam(SearchParamsKey.PROPERTIES).values.toList()

    override val types: List<String>
        get() = getMultiParam(SearchParamsKey.TYPE).values.toList()

    override fun hasConcreteDates(): Boolean = !hasFlexibleDates() && arrival != null && duration > 0

    override fun hasFlexibleDates(): Boolean = dateRangeFrom != null && dateRangeTo != null

    private fun dateRange(): List<String>? = getParam(SearchParamsKey.DATE_RANGE)?.split(",")

    override fun equals(other: Any?): Boolean = other is SearchParams && params == other.params

    override fun hashCode(): Int = params.hashCode()

    override fun toString(): String = "SearchParams$params"

    /** Saved states and routes carry the params as their map of values. */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeMap(params)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchParams> {
            override fun createFromParcel(source: Parcel): SearchParams =
                SearchParams(HashMap<String, String>().also { source.readMap(it, String::class.java.classLoader) })

            override fun newArray(size: Int): Array<SearchParams?> = arrayOfNulls(size)
        }

        private val NON_FILTER_KEYS = setOf(
            SearchParamsKey.ID, SearchParamsKey.LOCATION, SearchParamsKey.PLACE_ID, SearchParamsKey.PINBOARD_ID,
            SearchParamsKey.GEO_BOUNDS, SearchParamsKey.TO_LOCATION, SearchParamsKey.TO_LOCATION_COORDS,
            SearchParamsKey.ARRIVAL, SearchParamsKey.DURATION, SearchParamsKey.DATE_RANGE,
            SearchParamsKey.DATE_RANGE_MODE, SearchParamsKey.ADULTS, SearchParamsKey.CHILDREN,
            SearchParamsKey.CHILDREN_AGES, SearchParamsKey.SORT_BY, SearchParamsKey.PRICE_TYPE,
            SearchParamsKey.SHOW_FULL_PRICE
        ).map { it.value }.toSet()

        private fun parseDate(text: String): Date? = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}

/** Search parameters built from the selected filter attributes. */
class SearchFiltersParams(params: Map<String, Any>) : SearchParams(params)

/**
 * The params left out of [SearchParams.toExportMap], i.e. those that stay on the device and must
 * be carried along separately to restore this search.
 */
fun SearchParams.toNotExportableMap(): Map<String, String> {
    val exported = toExportMap()
    return toMap().filterKeys { it !in exported }
}
