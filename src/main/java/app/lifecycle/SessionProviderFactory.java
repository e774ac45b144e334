/*
 * Builds AppLifecycleObserver instances for Dagger injection. The factory holds seven providers,
 * and each get() call pulls one value from every provider, casts it to the matching constructor
 * parameter type and hands them to createSession, which constructs a new observer. The static
 * create and createSession methods let callers build the factory or the observer directly.
 */
package app.lifecycle;

import support.CustomerSupport;
import com.teldevo.data.user.WishList;
import environment.EnvironmentSettings;
import app.booking.orders.OrdersFeed;
import search.SearchStateManager;
import app.performance.Performance;
import app.tracking.ProcessDeathChecker;

public final class SessionProviderFactory implements dagger.internal.Factory {
    /**
     * The providers are raw, so the type each one yields is fixed only by its cast in get(), not
     * by the field name: apiProvider supplies EnvironmentSettings and userProvider supplies
     * WishList, for example.
     */
    private final javax.inject.Provider analyticsProvider;
    private final javax.inject.Provider apiProvider;
    private final javax.inject.Provider locationProvider;
    private final javax.inject.Provider preferencesProvider;
    private final javax.inject.Provider settingsProvider;
    private final javax.inject.Provider tokenProvider;
    private final javax.inject.Provider userProvider;

    /**
     * The parameter order differs from the field order, and create passes its arguments in this
     * same order, so swapping two arguments would send the wrong provider into a cast.
     */
    public SessionProviderFactory(javax.inject.Provider apiProvider, javax.inject.Provider userProvider, javax.inject.Provider tokenProvider, javax.inject.Provider settingsProvider, javax.inject.Provider analyticsProvider, javax.inject.Provider locationProvider, javax.inject.Provider preferencesProvider) {
        this.apiProvider = apiProvider;
        this.userProvider = userProvider;
        this.tokenProvider = tokenProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.locationProvider = locationProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static SessionProviderFactory create(javax.inject.Provider apiProvider, javax.inject.Provider userProvider, javax.inject.Provider tokenProvider, javax.inject.Provider settingsProvider, javax.inject.Provider analyticsProvider, javax.inject.Provider locationProvider, javax.inject.Provider preferencesProvider) {
        return new SessionProviderFactory(apiProvider, userProvider, tokenProvider, settingsProvider, analyticsProvider, locationProvider, preferencesProvider);
    }

    /**
     * Nothing here caches the result; each call constructs a fresh observer.
     */
    public static AppLifecycleObserver createSession(EnvironmentSettings environmentSettings, WishList wishList, Performance performance, OrdersFeed ordersFeed, CustomerSupport customerSupport, ProcessDeathChecker processDeathChecker, SearchStateManager searchStateManager) {
        return new AppLifecycleObserver(environmentSettings, wishList, performance, ordersFeed, customerSupport, processDeathChecker, searchStateManager);
    }

    @Override
    public AppLifecycleObserver get() {
        // The argument order must match the AppLifecycleObserver constructor. A provider yielding
        // any other type fails with ClassCastException at its cast, before the observer is built.
        return SessionProviderFactory.createSession((EnvironmentSettings)this.apiProvider.get(), (WishList)this.userProvider.get(), (Performance)this.tokenProvider.get(), (OrdersFeed)this.settingsProvider.get(), (CustomerSupport)this.analyticsProvider.get(), (ProcessDeathChecker)this.locationProvider.get(), (SearchStateManager)this.preferencesProvider.get());
    }
}
