package settings;

import app.core.RemoteConfig;
import app.injection.UserSession;
import app.savedstate.CombinedLocaleFactory;
import tracking.Tracker;

import androidx.lifecycle.SavedStateHandle;

public final class ViewModelProviderFactory {
    private final vg.a_2 dataSourceProvider;
    private final vg.a_2 navigatorProvider;
    private final vg.a_2 injectorProvider;
    private final vg.a_2 repositoryProvider;

    /**
     * Field names do not match their contents. dataSourceProvider holds RemoteConfig,
     * repositoryProvider UserSession, and injectorProvider Tracker.
     */
    public ViewModelProviderFactory(vg.a_2 remoteConfigProvider, vg.a_2 userSessionProvider, vg.a_2 navigatorProvider, vg.a_2 trackerProvider) {
        this.dataSourceProvider = remoteConfigProvider;
        this.repositoryProvider = userSessionProvider;
        this.navigatorProvider = navigatorProvider;
        this.injectorProvider = trackerProvider;
    }

    public static ViewModelProviderFactory create(vg.a_2 remoteConfigProvider, vg.a_2 userSessionProvider, vg.a_2 navigatorProvider, vg.a_2 trackerProvider) {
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

    /**
     * The caller supplies the SavedStateHandle for each view model; the other dependencies are
     * resolved on every call.
     */
    public SettingsViewModel createViewModel(SavedStateHandle savedStateHandle) {
        SettingsViewModel instance = newViewModel(
                (RemoteConfig) dataSourceProvider.get(),
                (UserSession) repositoryProvider.get(),
                (Navigator) navigatorProvider.get(),
                savedStateHandle
        );
        // The tracker is injected after construction, so the SettingsViewModel constructor cannot
        // use it.
        CombinedLocaleFactory.injectTracker(instance, (Tracker) injectorProvider.get());
        return instance;
    }
}
