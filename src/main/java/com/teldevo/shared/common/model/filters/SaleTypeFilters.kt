package com.teldevo.shared.common.model.filters

import android.os.Parcelable
import com.teldevo.shared.common.model.Value
import kotlinx.parcelize.Parcelize

/** How offers can be booked, e.g. instantly; several can be chosen. */
@Parcelize
data class SaleTypeFilters(
    val name: String,
    var isActive: Boolean,
    val values: List<Value>,
) : Parcelable {

    /** Marks the choice with [value]'s value as chosen or not. */
    fun setActive(value: Value, active: Boolean) {
        values.filter { it.value == value.value }.forEach { it.isActive = active }
    }
}
