package app.injection;

import app.environment.CombinedLocaleFactory;

/**
 * Receives a CombinedLocaleFactory; what is done with it is left to implementations.
 */
public interface StatusHandler {

    void handle(CombinedLocaleFactory localeFactory);
}
