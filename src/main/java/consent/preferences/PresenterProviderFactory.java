/*
 * Wraps PresenterFactory as a SavedViewModelFactory, so consent preferences view models can be
 * created from a SavedStateHandle.
 */
package consent.preferences;

import androidx.lifecycle.SavedStateHandle;

import app.services.SavedViewModelFactory;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class PresenterProviderFactory implements SavedViewModelFactory {
    private final PresenterFactory presenterFactory;

    PresenterProviderFactory(PresenterFactory consentPreferencesPresenterHelper) {
        this.presenterFactory = consentPreferencesPresenterHelper;
    }

    public static Provider create(PresenterFactory consentPreferencesPresenterHelper) {
        // One adapter is made here and held by InstanceFactory; every view model still comes fresh
        // from PresenterFactory.get.
        return InstanceFactory.create(new PresenterProviderFactory(consentPreferencesPresenterHelper));
    }

    @Override
    public ConsentPreferencesViewModel create(SavedStateHandle savedStateHandle) {
        return this.presenterFactory.get(savedStateHandle);
    }
}
