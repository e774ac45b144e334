/*
 * Distinguishes switch, radio button and navigation controls, carrying each toggle's on/off flag.
 */
package ui.theme.component

sealed class UiControlState {
    data class Switch(val isChecked: Boolean) : UiControlState()
    data class RadioButton(val isSelected: Boolean) : UiControlState()
    data object Navigation : UiControlState()
}
