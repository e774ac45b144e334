package consent.preferences;

import androidx.lifecycle.SavedStateHandle;

import basemodel.TrackerInjector;

import consentdata.ConsentRepository;

import inject.InstanceProvider;

import tracking.Tracker;

/**
 * Builds ConsentPreferencesViewModel. Despite its name, contextProvider must supply a Tracker, or
 * the cast in get fails.
 */
public final class PresenterFactory {
    private final InstanceProvider repositoryProvider;
    private final InstanceProvider contextProvider;

    public PresenterFactory(InstanceProvider repositoryProvider, InstanceProvider contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }

    public static PresenterFactory create(InstanceProvider repositoryProvider, InstanceProvider contextProvider) {
        return new PresenterFactory(repositoryProvider, contextProvider);
    }

    public static ConsentPreferencesViewModel newPresenter(ConsentRepository consentRepository, SavedStateHandle savedStateHandle) {
        return new ConsentPreferencesViewModel(consentRepository, savedStateHandle);
    }

    public ConsentPreferencesViewModel get(SavedStateHandle savedStateHandle) {
        ConsentPreferencesViewModel newPresenter = newPresenter((ConsentRepository) this.repositoryProvider.get(), savedStateHandle);
        // The tracker is set only after the constructor returns, so the constructor cannot use
        // this tracker.
        TrackerInjector.setTracker(newPresenter, (Tracker) this.contextProvider.get());
        return newPresenter;
    }
}
