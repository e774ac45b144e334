/*
 * Dependency-injection factory for SessionSyncer. On each get it resolves all nine providers,
 * casts them, and passes them through newInstance to the SessionSyncer constructor, so every get
 * yields a new object. create and the constructor only store the providers; nothing is resolved
 * until get runs. The SessionSyncer that MainViewModelFactory.build casts from its
 * userRepositoryProvider is this same type.
 */
package app.session3;

import app.booking.orders.OrdersFeed;

import app.firebase.FirebaseTokenProvider;

import remoteconfig.RemoteConfig;

import dispatchers.IoCoroutineDispatcher;

import environment.EnvironmentSettings;

import app.injection.UserSession;

import app.search2.RemoteFetcher;

import app.tracking.AppTrackingInitializer;

import com.teldevo.data.user.WishList;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserViewModelFactory implements Factory {
    /**
     * The provider names do not follow the types get casts to: userProvider gives WishList,
     * bookingProvider UserSession, searchProvider EnvironmentSettings, priceProvider
     * AppTrackingInitializer, currencyProvider RemoteConfig, configProvider RemoteFetcher,
     * settingsProvider OrdersFeed, eventProvider IoCoroutineDispatcher, and clientProvider
     * FirebaseTokenProvider.
     */
    private final Provider userProvider;
    private final Provider bookingProvider;
    private final Provider searchProvider;
    private final Provider priceProvider;
    private final Provider currencyProvider;
    private final Provider configProvider;
    private final Provider settingsProvider;
    private final Provider eventProvider;
    private final Provider clientProvider;

    public UserViewModelFactory(
            Provider userProvider,
            Provider bookingProvider,
            Provider searchProvider,
            Provider priceProvider,
            Provider currencyProvider,
            Provider configProvider,
            Provider settingsProvider,
            Provider eventProvider,
            Provider clientProvider
    ) {
        this.userProvider = userProvider;
        this.bookingProvider = bookingProvider;
        this.searchProvider = searchProvider;
        this.priceProvider = priceProvider;
        this.currencyProvider = currencyProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.eventProvider = eventProvider;
        this.clientProvider = clientProvider;
    }

    public static UserViewModelFactory create(
            Provider userProvider,
            Provider bookingProvider,
            Provider searchProvider,
            Provider priceProvider,
            Provider currencyProvider,
            Provider configProvider,
            Provider settingsProvider,
            Provider eventProvider,
            Provider clientProvider
    ) {
        return new UserViewModelFactory(userProvider, bookingProvider, searchProvider, priceProvider, currencyProvider, configProvider, settingsProvider, eventProvider, clientProvider);
    }

    /**
     * The parameter order matches the SessionSyncer constructor argument for argument. When
     * editing get, keep each cast paired with its own provider; a provider bound to the wrong type
     * only shows up at runtime, as a ClassCastException.
     */
    public static SessionSyncer newInstance(
            WishList wishList,
            UserSession session,
            EnvironmentSettings settings,
            AppTrackingInitializer tracker,
            RemoteConfig userStore,
            RemoteFetcher configService,
            OrdersFeed ordersFeed,
            IoCoroutineDispatcher dispatchers,
            FirebaseTokenProvider remoteAppClient
    ) {
        return new SessionSyncer(
                wishList,
                session,
                settings,
                tracker,
                userStore,
                configService,
                ordersFeed,
                dispatchers,
                remoteAppClient
        );
    }

    @Override
    public SessionSyncer get() {
        // There are nine get calls per SessionSyncer. If any provider or cast throws, no
        // SessionSyncer is built and the exception reaches the caller.
        return newInstance(
                (WishList) userProvider.get(),
                (UserSession) bookingProvider.get(),
                (EnvironmentSettings) searchProvider.get(),
                (AppTrackingInitializer) priceProvider.get(),
                (RemoteConfig) currencyProvider.get(),
                (RemoteFetcher) configProvider.get(),
                (OrdersFeed) settingsProvider.get(),
                (IoCoroutineDispatcher) eventProvider.get(),
                (FirebaseTokenProvider) clientProvider.get()
        );
    }
}
