/*
 * Builds ProfileViewModel instances from seven providers plus a SavedStateHandle passed in at
 * build time. build calls get on the first six providers and passes the results, after the handle,
 * through newInstance to the constructor. It then sets the seventh provider's Tracker on the new
 * view model through ViewModelInjector. ProfileViewModelProvider holds one instance and forwards
 * each create call here, so every create yields a new ProfileViewModel.
 */
package app.session3;

import androidx.lifecycle.SavedStateHandle;

import app.booking.orders.OrdersFeed;

import app.injection.UserSession;

import app.navigation.SearchService;

import app.rewards.RewardsStateManager;

import tracking.Tracker;

import app.viewmodel.ViewModelInjector;

import com.teldevo.data.user.WishList;

import javax.inject.Provider;

import ui.tabs.FilteringStateService;

public final class ProfileViewModelFactory {
    /**
     * The field names do not follow the types build casts to: configProvider gives OrdersFeed,
     * searchProvider FilteringStateService, userProvider WishList, filterProvider SearchService,
     * preferencesProvider UserSession, analyticsProvider RewardsStateManager, and sessionProvider
     * the Tracker. A wrong binding surfaces as a ClassCastException in build.
     */
    private final Provider configProvider;
    private final Provider searchProvider;
    private final Provider userProvider;
    private final Provider filterProvider;
    private final Provider preferencesProvider;
    private final Provider analyticsProvider;
    private final Provider sessionProvider;

    public ProfileViewModelFactory(
            Provider configProvider,
            Provider searchProvider,
            Provider userProvider,
            Provider filterProvider,
            Provider preferencesProvider,
            Provider analyticsProvider,
            Provider sessionProvider
    ) {
        this.configProvider = configProvider;
        this.searchProvider = searchProvider;
        this.userProvider = userProvider;
        this.filterProvider = filterProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
    }

    public static ProfileViewModelFactory create(
            Provider configProvider,
            Provider searchProvider,
            Provider userProvider,
            Provider filterProvider,
            Provider preferencesProvider,
            Provider analyticsProvider,
            Provider sessionProvider
    ) {
        return new ProfileViewModelFactory(configProvider, searchProvider, userProvider, filterProvider, preferencesProvider, analyticsProvider, sessionProvider);
    }

    /**
     * The handle comes first here, whereas MainViewModelFactory.newViewModel takes it third.
     */
    public static ProfileViewModel newInstance(
            SavedStateHandle savedStateHandle,
            OrdersFeed configService,
            FilteringStateService filteringStateService,
            WishList wishList,
            SearchService searchService,
            UserSession sessionService,
            RewardsStateManager rewards
    ) {
        return new ProfileViewModel(
                savedStateHandle,
                configService,
                filteringStateService,
                wishList,
                searchService,
                sessionService,
                rewards
        );
    }

    public ProfileViewModel build(SavedStateHandle stateHandle) {
        ProfileViewModel instance = newInstance(
                stateHandle,
                (OrdersFeed) configProvider.get(),
                (FilteringStateService) searchProvider.get(),
                (WishList) userProvider.get(),
                (SearchService) filterProvider.get(),
                (UserSession) preferencesProvider.get(),
                (RewardsStateManager) analyticsProvider.get()
        );
        // The base view model's tracker is set after construction.
        ViewModelInjector.setTracker(instance, (Tracker) sessionProvider.get());
        // Unlike MainViewModelFactory, the tracker is set through the static
        // ViewModelInjector.setTracker rather than a method called on the view model.
        return instance;
    }
}
