/*
 * Holds a radio group's selection and optional callback; toType casts unchecked, so type
 * mismatches surface only on use.
 */
package ui.shared.composition

private data class RadioButtonGroupState<Value>(
    val selectedRadioButton: Value? = null,
    val onSelected: ((Value) -> Unit)? = null,
) {
    @Suppress("UNCHECKED_CAST")
    fun <T> toType(): RadioButtonGroupState<T> {
        return this as RadioButtonGroupState<T>
    }
}
