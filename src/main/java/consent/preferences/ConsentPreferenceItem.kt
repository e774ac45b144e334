/*
 * Immutable value holding one consent preference's name, label and two flags.
 */
package consent.preferences

data class ConsentPreferenceItem(
    val name: String,
    val label: String,
    val isEnabled: Boolean,
    val isChecked: Boolean,
)
