/*
 * Adapts a MainViewModelFactory to the SavedViewModelFactory interface. createFactory wraps a new
 * adapter in an InstanceFactory provider, and each create call passes its SavedStateHandle to
 * MainViewModelFactory.build and returns the new MainViewModel.
 */
package app.session3;

import androidx.lifecycle.SavedStateHandle;

import app.services.SavedViewModelFactory;

import com.teldevo.ui.screens.main.MainViewModel;

import dagger.internal.InstanceFactory;

import dagger.internal.Provider;

public final class MainViewModelProvider implements SavedViewModelFactory {
    private final MainViewModelFactory factory;

    MainViewModelProvider(MainViewModelFactory factory) {
        this.factory = factory;
    }

    public static Provider createFactory(MainViewModelFactory factory) {
        return InstanceFactory.create(new MainViewModelProvider(factory));
    }

    @Override
    public MainViewModel create(SavedStateHandle stateHandle) {
        return factory.build(stateHandle);
    }
}
