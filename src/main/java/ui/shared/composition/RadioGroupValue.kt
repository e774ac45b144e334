package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import icons.IconProvider
import ui.modifier.ChainableModifier

/**
 * The selection of a radio group: the selected value and the callback reporting a new one.
 */
@Immutable
class RadioGroupValue<T>(
    val groupValue: T? = null,
    val onSelected: ((T) -> Unit)? = null,
) {
    val selectedValue: T? get() = groupValue

    val onValueSelected: ((T) -> Unit)? get() = onSelected

    /** The group value itself, as read from [LocalRadioButtonGroup]. */
    val value: RadioGroupValue<T> get() = this

    /** A copy holding the current selection and callback. */
    fun snapshot(): RadioGroupValue<T> = RadioGroupValue(groupValue, onSelected)
}

/**
 * Content scope of [CompositionRadioButtonGroup]: radio buttons placed in it take their selected
 * state from the group and report clicks to it.
 */
interface RadioButtonModifierScope {
    @Composable
    fun CompositionRadioButton(
        radioButton: Any,
        modifier: ChainableModifier,
        text: String?,
        icon: IconProvider?,
        enabled: Boolean,
    )
}

typealias CompositionRadioGroupScope = RadioButtonModifierScope
