/*
 * Dagger injector for ConsentPreferencesFragment; its Builder creates the injector from a fragment
 * instance.
 */
package consent.preferences;

import dagger.android.AndroidInjector;

public interface ScreenComponent extends AndroidInjector<ConsentPreferencesFragment> {
    public interface Builder extends AndroidInjector.Factory<ConsentPreferencesFragment> {
    }
}
