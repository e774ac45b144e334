/*
 * Assisted factory for ConsentPreferencesViewModel: the repository comes from a provider, the
 * SavedStateHandle from the caller, and a Tracker is set after construction.
 */
package consent.preferences;

import androidx.lifecycle.SavedStateHandle;

import consentdata.ConsentRepository;

import javax.inject.Provider;

import tracking.Tracker;

public final class PresenterFactory {
    private final Provider repositoryProvider;
    /**
     * Yields the Tracker, not a Context, despite its name.
     */
    private final Provider contextProvider;

    public PresenterFactory(Provider repositoryProvider, Provider contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }

    public static PresenterFactory create(Provider repositoryProvider, Provider contextProvider) {
        return new PresenterFactory(repositoryProvider, contextProvider);
    }

    public static ConsentPreferencesViewModel newPresenter(ConsentRepository consentRepository, SavedStateHandle savedStateHandle) {
        return new ConsentPreferencesViewModel(consentRepository, savedStateHandle);
    }

    public ConsentPreferencesViewModel get(SavedStateHandle savedStateHandle) {
        ConsentPreferencesViewModel newPresenter = newPresenter((ConsentRepository) this.repositoryProvider.get(), savedStateHandle);
        // The tracker is set after the constructor returns, so each new view model has it before
        // the caller sees it, but not during construction.
        newPresenter.setTracker((Tracker) this.contextProvider.get());
        return newPresenter;
    }
}
