/*
 * Holds a label, options, selected value and index; content requires a non-blank label and
 * non-empty options.
 */
package com.teldevo.ui.views

data class ValueViewData(
    val label: String? = null,
    val options: List<String> = emptyList(),
    val value: Int = -1,
    val index: Int = 0
) {
    fun hasContent() = !options.isNullOrEmpty() && !label.isNullOrBlank()

    companion object
}
