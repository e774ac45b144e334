/*
 * Static setter that fills ConsentPreferencesFragment's consentPreferencesStateMapper field;
 * despite its name, setRouter assigns that mapper.
 */
package consent.preferences;

public abstract class ActivityMembersInjector {
    public static void setRouter(ConsentPreferencesFragment consentPreferencesFragment, ConsentPreferencesStateMapper consentPreferencesNavigation) {
        consentPreferencesFragment.consentPreferencesStateMapper = consentPreferencesNavigation;
    }
}
