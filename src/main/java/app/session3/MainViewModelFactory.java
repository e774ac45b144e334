/*
 * Builds a MainViewModel from six injected providers plus a SavedStateHandle supplied when build
 * is called. build resolves five providers and passes them, with the handle, through newViewModel
 * to the constructor. It then resolves the sixth provider and sets that Tracker on the new view
 * model. MainViewModelProvider holds one instance and forwards each create call to build.
 */
package app.session3;

import androidx.lifecycle.SavedStateHandle;

import routes.OpenConsentLandingRouteFactory;


import tracking.Tracker;

import com.teldevo.ui.screens.main.MainViewModel;

import javax.inject.Provider;

public final class MainViewModelFactory {
    /**
     * build casts each provider to a fixed type: sessionProvider to
     * OpenConsentLandingRouteFactory, navigatorProvider to OpenTabsRouteFactory,
     * userRepositoryProvider to SessionSyncer, routerProvider to ErrorChannel, and both
     * trackerProvider and eventsProvider to Tracker. A provider of another type fails with
     * ClassCastException on the first build.
     */
    private final Provider sessionProvider;
    private final Provider navigatorProvider;
    private final Provider userRepositoryProvider;
    private final Provider routerProvider;
    private final Provider trackerProvider;
    private final Provider eventsProvider;

    public MainViewModelFactory(
            Provider sessionProvider,
            Provider navigatorProvider,
            Provider userRepositoryProvider,
            Provider routerProvider,
            Provider trackerProvider,
            Provider eventsProvider
    ) {
        this.sessionProvider = sessionProvider;
        this.navigatorProvider = navigatorProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.routerProvider = routerProvider;
        this.trackerProvider = trackerProvider;
        this.eventsProvider = eventsProvider;
    }

    /**
     * Only stores the providers; none is resolved until build runs.
     */
    public static MainViewModelFactory create(
            Provider sessionProvider,
            Provider navigatorProvider,
            Provider userRepositoryProvider,
            Provider routerProvider,
            Provider trackerProvider,
            Provider eventsProvider
    ) {
        return new MainViewModelFactory(sessionProvider, navigatorProvider, userRepositoryProvider, routerProvider, trackerProvider, eventsProvider);
    }

    public static MainViewModel newViewModel(
            OpenConsentLandingRouteFactory session,
            OpenTabsRouteFactory navigator,
            SavedStateHandle savedStateHandle,
            SessionSyncer userRepository,
            ErrorChannel errorChannel,
            Tracker tracker
    ) {
        return new MainViewModel(session, navigator, savedStateHandle, userRepository, errorChannel, tracker);
    }

    /**
     * Each call constructs a new MainViewModel and calls get once on all six providers.
     */
    public MainViewModel build(SavedStateHandle stateHandle) {
        // The handle is passed third, between the two route factories and the SessionSyncer, to
        // match newViewModel's parameter order.
        MainViewModel instance = newViewModel(
                (OpenConsentLandingRouteFactory) sessionProvider.get(),
                (OpenTabsRouteFactory) navigatorProvider.get(),
                stateHandle,
                (SessionSyncer) userRepositoryProvider.get(),
                (ErrorChannel) routerProvider.get(),
                (Tracker) trackerProvider.get()
        );
        // The base view model's tracker is set after construction.
        instance.setTracker((Tracker) eventsProvider.get());
        // Two separate providers each supply a Tracker here: the one from trackerProvider goes to
        // the constructor, and the one from eventsProvider goes to setTracker.
        return instance;
    }
}
