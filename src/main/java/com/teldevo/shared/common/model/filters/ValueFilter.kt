package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import com.teldevo.shared.common.model.Value
import kotlinx.parcelize.Parcelize

/**
 * A filter of several choices that can be picked together, e.g. amenities or property types. When
 * offered among the search results, it shows on a card titled [inlineCardTitle] at row [position].
 */
@Parcelize
data class ValueFilter(
    val name: String,
    var isActive: Boolean,
    val values: Values,
    val position: Int? = null,
    val inlineCardTitle: String? = null,
    val inlineCardSubTitle: String? = null,
) : Parcelable {

    /** The choices in the order given ([merged]), chosen ones first ([sorted]), and the chosen ones. */
    @Parcelize
    data class Values(val merged: List<Value>) : Parcelable {
        val sorted: List<Value> get() = merged.sortedByDescending { it.isActive }
        val active: List<Value> get() = merged.filter { it.isActive }
    }
}
