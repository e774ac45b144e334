/*
 * Creates SettingsViewModel instances: the remote config, user session and navigator come from
 * providers, the SavedStateHandle comes from the caller, and a Tracker is set after construction.
 * Every createViewModel call reads all four providers afresh and returns a new view model.
 */
package settings;

import javax.inject.Provider;

import remoteconfig.RemoteConfig;
import app.injection.UserSession;
import app.viewmodel.ViewModelInjector;
import tracking.Tracker;

import androidx.lifecycle.SavedStateHandle;

public final class ViewModelProviderFactory {
    private final Provider dataSourceProvider;
    private final Provider navigatorProvider;
    private final Provider injectorProvider;
    private final Provider repositoryProvider;

    public ViewModelProviderFactory(Provider remoteConfigProvider, Provider userSessionProvider, Provider navigatorProvider, Provider trackerProvider) {
        // dataSourceProvider holds RemoteConfig, repositoryProvider holds UserSession and
        // injectorProvider holds the Tracker.
        this.dataSourceProvider = remoteConfigProvider;
        this.repositoryProvider = userSessionProvider;
        this.navigatorProvider = navigatorProvider;
        this.injectorProvider = trackerProvider;
    }

    public static ViewModelProviderFactory create(Provider remoteConfigProvider, Provider userSessionProvider, Provider navigatorProvider, Provider trackerProvider) {
        return new ViewModelProviderFactory(remoteConfigProvider, userSessionProvider, navigatorProvider, trackerProvider);
    }

    public static SettingsViewModel newViewModel(
            RemoteConfig remoteConfig,
            UserSession userSession,
            Navigator navigator,
            SavedStateHandle savedStateHandle
    ) {
        return new SettingsViewModel(remoteConfig, userSession, navigator, savedStateHandle);
    }

    public SettingsViewModel createViewModel(SavedStateHandle savedStateHandle) {
        SettingsViewModel instance = newViewModel(
                (RemoteConfig) dataSourceProvider.get(),
                (UserSession) repositoryProvider.get(),
                (Navigator) navigatorProvider.get(),
                savedStateHandle
        );
        // This ViewModelInjector is the imported app.viewmodel class, which shadows
        // settings.ViewModelInjector. The tracker is set only after the constructor returns, so
        // the SettingsViewModel constructor cannot use it.
        ViewModelInjector.setTracker(instance, (Tracker) injectorProvider.get());
        return instance;
    }
}
