/*
 * Pairs a Value with whether it is the currently active choice.
 */
package filters

import com.teldevo.shared.common.model.Value

data class SortingValue(
    val isActive: Boolean,
    val value: Value,
)
