/*
 * Creates a SessionStore on each get() from an EnvironmentProvider, a UserSession and an
 * AppCoroutineScope. These come, in that order, from sessionProvider, storeProvider and
 * loggerProvider, whatever the field names suggest.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.coroutines.AppCoroutineScope;

public final class SessionStoreFactory implements Factory<SessionStore> {

    private final Provider sessionProvider;
    private final Provider storeProvider;
    private final Provider loggerProvider;

    public SessionStoreFactory(Provider sessionProvider, Provider storeProvider, Provider loggerProvider) {
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.loggerProvider = loggerProvider;
    }

    public static SessionStoreFactory create(Provider sessionProvider, Provider storeProvider, Provider loggerProvider) {
        return new SessionStoreFactory(sessionProvider, storeProvider, loggerProvider);
    }

    public static SessionStore newInstance(EnvironmentProvider environmentProvider, UserSession userSession, AppCoroutineScope coroutineScope) {
        return new SessionStore(environmentProvider, userSession, coroutineScope);
    }

    @Override
    public final SessionStore get() {
        // Providers are read in constructor order, so the caller must pass them to create() in the
        // same order. Each one is read anew on every call.
        return newInstance((EnvironmentProvider) this.sessionProvider.get(),
                (UserSession) this.storeProvider.get(),
                (AppCoroutineScope) this.loggerProvider.get());
    }
}
