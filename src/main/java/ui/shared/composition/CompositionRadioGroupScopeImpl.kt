/*
 * Draws one radio button of a group by reading the shared group state from LocalRadioButtonGroup,
 * comparing the button's own value with the selected one and handing a select callback to
 * RadioButtonRow.
 */
package ui.shared.composition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.modifier.ChainableModifier
import icons.IconProvider

internal class CompositionRadioGroupScopeImpl : RadioButtonModifierScope {

    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun CompositionRadioButton(
        radioButton: Any,
        modifier: ChainableModifier,
        text: String?,
        icon: IconProvider?,
        enabled: Boolean,
    ) {
        // The cast to Any? lets buttons of any value type be compared and reported back.
        val group = LocalRadioButtonGroup.current.value as RadioGroupValue<Any?>
        val selectedValue = group.selectedValue
        // Selection uses equality, so buttons with equal values both show as selected.
        val isSelected = remember(selectedValue, radioButton) { selectedValue == radioButton }

        // Without a selection callback the button gets no click action
        val onSelect = remember(group.onValueSelected, radioButton) {
            group.onValueSelected?.let { onValueSelected ->
                { onValueSelected(radioButton) }
            }
        }

        RadioButtonRow(
            modifier = modifier,
            selected = isSelected,
            text = text,
            icon = icon,
            enabled = enabled,
            onClick = onSelect
        )
    }
}
