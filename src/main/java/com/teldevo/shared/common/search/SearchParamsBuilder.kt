package com.teldevo.shared.common.search

/**
 * Builds a changed copy of [SearchParams]. Removing a multi key drops all its indexed values.
 */
class SearchParamsBuilder(params: Map<String, String> = emptyMap()) {

    private val params = LinkedHashMap(params)

    fun removeParam(key: SearchParamsKey): SearchParamsBuilder {
        params.keys.removeAll { key.holds(it) }
        return this
    }

    fun removeParams(vararg keys: SearchParamsKey): SearchParamsBuilder {
        keys.forEach { removeParam(it) }
        return this
    }

    /** Removes every param but those of [keys]. */
    fun clear(vararg keys: SearchParamsKey): SearchParamsBuilder = apply {
        params.keys.retainAll { name -> keys.any { it.holds(name) } }
    }

    /** Replaces the values of [keys] with those of [from]; keys [from] lacks are removed. */
    fun copyParams(from: SearchParams, vararg keys: SearchParamsKey): SearchParamsBuilder {
        val source = from.toMap()
        for (key in keys) {
            removeParam(key)
            source.filterKeys { key.holds(it) }
                .forEach { (name, value) -> params[name] = value }
        }
        return this
    }

    fun copyLocationParams(from: SearchParams): SearchParamsBuilder = copyParams(from, *LOCATION_KEYS)

    fun removeLocationParams(): SearchParamsBuilder = removeParams(*LOCATION_KEYS)

    /** Adds [value] to the selected properties, or removes it when [isActive] is false. */
    fun updateProperty(value: String, isActive: Boolean): SearchParamsBuilder {
        val key = SearchParamsKey.PROPERTIES
        val values = params.filterKeys { it.startsWith(key.value + "[") }.values.toMutableList()
        values.remove(value)
        if (isActive) {
            values.add(value)
        }
        removeParam(key)
        values.forEachIndexed { index, item -> params[indexedValue(key, index)] = item }
        return this
    }

    /** Drops the guests that a new search has anyway: the default adults, no children, no pets. */
    fun removeGuestsDefaults(): SearchParamsBuilder = removeDefaults(
        mapOf(
            SearchParamsKey.ADULTS to SearchDefaults.defaultAdults.value.toString(),
            SearchParamsKey.CHILDREN to "0",
            SearchParamsKey.PETS to "0",
        ),
    )

    /** Drops each of [defaults]' keys that holds its default value. */
    fun removeDefaults(defaults: Map<SearchParamsKey, String>): SearchParamsBuilder = apply {
        defaults.forEach { (key, value) -> if (params[key.value] == value) params.remove(key.value) }
    }

    fun extraServices(value: String): SearchParamsBuilder = apply { params[SearchParamsKey.EXTRA_SERVICES.value] = value }

    /** A stay of [nights] nights from [arrival]. */
    fun dates(arrival: String, nights: Int): SearchParamsBuilder = apply {
        params[SearchParamsKey.ARRIVAL.value] = arrival
        params[SearchParamsKey.DURATION.value] = nights.toString()
    }

    fun toSearchParams(): SearchParams = SearchFiltersParams(params)

    /** Whether the param [name] is this key's: the key itself or one of its indexed values. */
    private fun SearchParamsKey.holds(name: String) = name == value || name.startsWith("$value[")

    companion object {
        private val LOCATION_KEYS = arrayOf(
            SearchParamsKey.LOCATION,
            SearchParamsKey.PLACE_ID,
            SearchParamsKey.GEO_BOUNDS,
            SearchParamsKey.TO_LOCATION,
            SearchParamsKey.TO_LOCATION_COORDS,
        )

        /** Params for offers shown outside a search (bookings, lists): none set, none required. */
        @JvmStatic
        fun forDisabledValidation(): SearchParams = SearchFiltersParams(emptyMap())

        /** Content about one place, by its location id. */
        @JvmStatic
        fun forLocation(locationId: String): SearchParams =
            SearchFiltersParams(mapOf(SearchParamsKey.LOCATION.value to locationId))

        /** A new search: no location or dates, the default number of adults. */
        @JvmStatic
        fun forDefault(): SearchParams =
            SearchFiltersParams(mapOf(SearchParamsKey.ADULTS.value to SearchDefaults.defaultAdults.value))

        /** The offers of one wish list. */
        @JvmStatic
        fun forWishlist(wishListId: String): SearchParams =
            SearchFiltersParams(mapOf(SearchParamsKey.PINBOARD_ID.value to wishListId))

        /** The content of one story, by its id. */
        @JvmStatic
        fun forSingleStory(storyId: String): SearchParams =
            SearchFiltersParams(mapOf(SearchParamsKey.ID.value to storyId))
    }
}

/** A builder starting from these params. */
fun SearchParams.edit(): SearchParamsBuilder = SearchParamsBuilder(toMap())

/** A builder starting from [params]. */
@JvmName("editParams")
fun edit(params: SearchParams): SearchParamsBuilder = params.edit()

/** The values of [params]; none set when there are none. */
fun read(params: SearchParams?): SearchParamsReader = params ?: SearchParams()
