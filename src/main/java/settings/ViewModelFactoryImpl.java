/*
 * Saved-state view model factory that forwards each create call, with its SavedStateHandle, to
 * ViewModelProviderFactory.createViewModel. The static create wraps one new instance in
 * InstanceFactory, so that Provider always returns the same ViewModelFactoryImpl.
 */
package settings;

import app.services.SavedViewModelFactory;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class ViewModelFactoryImpl implements SavedViewModelFactory {
    private final ViewModelProviderFactory delegate;

    ViewModelFactoryImpl(ViewModelProviderFactory viewModelProviderFactory) {
        this.delegate = viewModelProviderFactory;
    }

    public static Provider create(ViewModelProviderFactory viewModelProviderFactory) {
        return InstanceFactory.create(new ViewModelFactoryImpl(viewModelProviderFactory));
    }

    @Override
    public SettingsViewModel create(SavedStateHandle savedStateHandle) {
        return delegate.createViewModel(savedStateHandle);
    }
}
