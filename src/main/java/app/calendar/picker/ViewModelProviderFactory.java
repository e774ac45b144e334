/*
 * Adapts ViewModelFactory to SavedViewModelFactory, so a caller holding a SavedStateHandle gets a
 * DateRangePickerViewModel.
 */
package app.calendar.picker;

import androidx.lifecycle.SavedStateHandle;

import app.services.SavedViewModelFactory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ViewModelProviderFactory implements SavedViewModelFactory {
    private final ViewModelFactory factory;

    ViewModelProviderFactory(ViewModelFactory dateRangeHelper) {
        this.factory = dateRangeHelper;
    }

    public static Provider create(ViewModelFactory dateRangeHelper) {
        // The adapter is built once and wrapped in InstanceFactory, so the returned Provider hands
        // out that same adapter.
        return InstanceFactory.create(new ViewModelProviderFactory(dateRangeHelper));
    }

    @Override
    public DateRangePickerViewModel create(SavedStateHandle savedStateHandle) {
        return this.factory.get(savedStateHandle);
    }
}
