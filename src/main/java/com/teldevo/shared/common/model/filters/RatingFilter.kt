package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A minimum guest rating filter; [activeKey] is the position of the chosen option. */
@Parcelize
data class RatingFilter(
    val name: String,
    var isActive: Boolean,
    val label: String,
    val activeValue: ActiveValue,
    val activeLabel: String,
    val options: List<Option>,
    var activeKey: Int = options.indexOfFirst { it.isActive }.coerceAtLeast(0),
) : Parcelable {

    /** The best rating on the scale ([max]) and how the chosen rating reads. */
    @Parcelize
    data class ActiveValue(val max: Float, val label: String) : Parcelable

    /** A minimum rating, with the number of offers ([count]) that have it. */
    @Parcelize
    data class Option(val label: String, val isActive: Boolean, val count: Int, val link: Link) : Parcelable

    /** What choosing an option sends with a search. */
    @Parcelize
    data class Link(val value: Float) : Parcelable
}
