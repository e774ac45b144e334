/*
 * Holds an untyped selected value and an optional callback that receives the chosen value.
 */
package ui.theme.component

data class HtgRadioButtonGroup(
    val selectedRadioButton: Any? = null,
    val onSelected: ((Any) -> Unit)? = null
)
