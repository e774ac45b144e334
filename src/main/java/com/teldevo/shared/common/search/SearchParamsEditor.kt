package com.teldevo.shared.common.search

import com.teldevo.shared.common.model.filters.DistanceFilter
import com.teldevo.shared.common.model.filters.Filters

/**
 * A builder of the search params [filters] set: the place, each chosen value of the types,
 * amenities and sale types, the minimum rating, each distance, the price's bounds and type, free
 * cancellation, deals, the sort order, and the extra params as they are.
 */
fun SearchParamsEditor(filters: Filters): SearchParamsBuilder {
    val params = LinkedHashMap<String, String>(filters.extraParams.orEmpty())
    filters.location?.placeId?.let { params[SearchParamsKey.LOCATION.value] = it }
    listOf(
        SearchParamsKey.TYPE to filters.type?.values?.active,
        SearchParamsKey.PROPERTIES to filters.properties?.values?.active,
        SearchParamsKey.SALE_TYPE to filters.saleType?.values?.filter { it.isActive },
    ).forEach { (key, values) -> values?.forEachIndexed { i, value -> params[indexedValue(key, i)] = value.value } }
    filters.rating?.let { rating ->
        rating.options.getOrNull(rating.activeKey)?.link?.value?.takeIf { it > 0 }?.let { params[rating.name] = it.toString() }
    }
    listOfNotNull(filters.distance?.toCenter, filters.distance?.toWater, filters.distance?.toSki).forEach { distance: DistanceFilter ->
        distance.options.getOrNull(distance.activeKey)?.let { params[distance.name] = it.value.toString() }
    }
    // The price type goes as the search's own key for it.
    filters.price?.getOutput()?.forEach { params[if (it.key == "pricetype") SearchParamsKey.PRICE_TYPE.value else it.key] = it.value }
    filters.freeCancellation?.takeIf { it.isActive }?.let { params[it.name] = it.value }
    filters.discounts?.takeIf { it.value == 1 }?.let { params["discounts"] = "1" }
    filters.sortingOption?.activeValue?.let { params[SearchParamsKey.SORT_BY.value] = it }
    return SearchParamsBuilder(params)
}
