/*
 * Callback that receives a CombinedLocaleFactory to act on and returns nothing.
 */
package app.injection;

import state.CombinedLocaleFactory;

public interface StatusHandler {

    void handle(CombinedLocaleFactory localeFactory);
}
