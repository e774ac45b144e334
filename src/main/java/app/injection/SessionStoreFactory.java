package app.injection;

import app.coroutines.AppCoroutineScope;

/**
 * Builds a new SessionStore on each get().
 */
public final class SessionStoreFactory implements Mf.c_2 {

    private final vg.a_2 sessionProvider;
    private final vg.a_2 storeProvider;
    private final vg.a_2 loggerProvider;

    public SessionStoreFactory(vg.a_2 sessionProvider, vg.a_2 storeProvider, vg.a_2 loggerProvider) {
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.loggerProvider = loggerProvider;
    }

    public static SessionStoreFactory create(vg.a_2 sessionProvider, vg.a_2 storeProvider, vg.a_2 loggerProvider) {
        return new SessionStoreFactory(sessionProvider, storeProvider, loggerProvider);
    }

    public static SessionStore newInstance(EnvironmentProvider environmentProvider, UserSession userSession, AppCoroutineScope coroutineScope) {
        return new SessionStore(environmentProvider, userSession, coroutineScope);
    }

    @Override
    public final SessionStore get() {
        // The field names do not match the types: storeProvider supplies the UserSession and
        // loggerProvider the coroutine scope. The order must match newInstance.
        return newInstance((EnvironmentProvider) this.sessionProvider.get(),
                (UserSession) this.storeProvider.get(),
                (AppCoroutineScope) this.loggerProvider.get());
    }
}
