package app.session3;

import app.di.component.SavedStateComponent;

import com.teldevo.ui.screens.main.MainActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides MainViewModelFactory2 instances built from a MainActivity and a SavedStateComponent
 * builder.
 */
public final class ActivityViewModelFactory implements Factory {
    private final Provider activityProvider;
    private final Provider argsProvider;

    public ActivityViewModelFactory(
            Provider activityProvider,
            Provider argsProvider
    ) {
        this.activityProvider = activityProvider;
        this.argsProvider = argsProvider;
    }

    public static ActivityViewModelFactory create(
            Provider activityProvider,
            Provider argsProvider
    ) {
        return new ActivityViewModelFactory(activityProvider, argsProvider);
    }

    public static MainViewModelFactory2 newInstance(
            MainActivity activity,
            SavedStateComponent.SavedStateComponentBuilder argsBuilder
    ) {
        return new MainViewModelFactory2(activity, argsBuilder);
    }

    @Override
    public MainViewModelFactory2 get() {
        // Both providers are resolved on every get, and each call constructs a new
        // MainViewModelFactory2. A provider of the wrong type fails at the cast.
        return newInstance(
                (MainActivity) activityProvider.get(),
                (SavedStateComponent.SavedStateComponentBuilder) argsProvider.get()
        );
    }
}
