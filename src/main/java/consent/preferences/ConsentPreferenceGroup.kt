/*
 * Immutable value holding one consent group's name, label and description.
 */
package consent.preferences

data class ConsentPreferenceGroup(
    val groupName: String,
    val groupLabel: String,
    val groupDescription: String,
)
