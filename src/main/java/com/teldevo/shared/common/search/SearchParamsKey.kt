package com.teldevo.shared.common.search

/**
 * Keys of the search parameters; [multi] keys hold several values, stored as "key[0]", "key[1]"...
 */
enum class SearchParamsKey(val value: String, val multi: Boolean = false) {
    ID("id"),
    LOCATION("location"),
    PLACE_ID("placeId"),
    PINBOARD_ID("pinboardId"),
    GEO_BOUNDS("geoBounds"),
    TO_LOCATION("toLocation"),
    TO_LOCATION_COORDS("toLocationCoords"),
    ARRIVAL("arrival"),
    DURATION("duration"),
    DATE_RANGE("dateRange"),
    DATE_RANGE_MODE("dateRangeMode"),
    ADULTS("adults"),
    CHILDREN("children"),
    CHILDREN_AGES("childrenAges", multi = true),
    PETS("pets"),
    BEDROOMS("bedrooms"),
    BATHROOMS("bathrooms"),
    PRICE_TYPE("priceType"),
    SHOW_FULL_PRICE("showFullPrice"),
    SORT_BY("sortBy"),
    TYPE("type", multi = true),
    PROPERTIES("properties", multi = true),
    SALE_TYPE("saleType", multi = true),
    EXTRA_SERVICES("extraServices")
}

/** The map key of the [index]th value of a multi [key], e.g. "type[0]". */
fun indexedValue(key: SearchParamsKey, index: Int): String = "${key.value}[$index]"
