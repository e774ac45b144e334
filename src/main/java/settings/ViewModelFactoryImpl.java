package settings;

import app.services.SavedViewModelFactory;

import androidx.lifecycle.SavedStateHandle;

/**
 * Adapts ViewModelProviderFactory to SavedViewModelFactory.
 */
public final class ViewModelFactoryImpl implements SavedViewModelFactory {
    private final ViewModelProviderFactory delegate;

    ViewModelFactoryImpl(ViewModelProviderFactory viewModelProviderFactory) {
        this.delegate = viewModelProviderFactory;
    }

    public static Mf.f_2 create(ViewModelProviderFactory viewModelProviderFactory) {
        return Mf.d_2.a(new ViewModelFactoryImpl(viewModelProviderFactory));
    }

    /**
     * Passes the caller's SavedStateHandle through, producing a new SettingsViewModel on each
     * call.
     */
    @Override
    public SettingsViewModel create(SavedStateHandle savedStateHandle) {
        return delegate.createViewModel(savedStateHandle);
    }
}
