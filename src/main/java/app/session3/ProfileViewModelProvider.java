/*
 * Adapts a ProfileViewModelFactory to SavedViewModelFactory. createFactory wraps a new adapter in
 * an InstanceFactory, and each create call passes its SavedStateHandle to build. Because the
 * constructor is package-private, other packages must obtain an adapter through createFactory.
 */
package app.session3;

import androidx.lifecycle.SavedStateHandle;

import app.services.SavedViewModelFactory;

import dagger.internal.InstanceFactory;

import dagger.internal.Provider;

public final class ProfileViewModelProvider implements SavedViewModelFactory {
    private final ProfileViewModelFactory factory;

    ProfileViewModelProvider(ProfileViewModelFactory factory) {
        this.factory = factory;
    }

    public static Provider createFactory(ProfileViewModelFactory factory) {
        return InstanceFactory.create(new ProfileViewModelProvider(factory));
    }

    @Override
    public ProfileViewModel create(SavedStateHandle stateHandle) {
        return factory.build(stateHandle);
    }
}
