/*
 * Holds the grouped consent items and second-button label the screen renders.
 */
package consent.preferences

data class ConsentPreferencesScreenState(
    val items: Map<ConsentPreferenceGroup, List<ConsentPreferenceItem>>,
    val secondActionButtonLabel: String,
)
