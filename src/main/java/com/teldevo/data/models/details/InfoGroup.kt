package com.teldevo.data.models.details

/** A group of information about a property (amenities, surroundings, ...), with its entries. */
data class InfoGroup(
    val title: String,
    val text: String? = null,
    val aiSummary: String? = null,
    val list: List<Entry>? = null,
) {
    data class Entry(val label: String?, val icon: String?)
}
