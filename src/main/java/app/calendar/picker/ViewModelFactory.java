/*
 * Assisted factory for DateRangePickerViewModel. Five providers feed the constructor, the caller
 * supplies the SavedStateHandle, and a sixth provider supplies a Tracker that is injected after
 * construction. The provider field names do not describe their values; the casts in get fix what
 * each one must yield.
 */
package app.calendar.picker;

import androidx.lifecycle.SavedStateHandle;

import app.calendar2.CalendarStateFlow;
import app.calendar2.CalendarTracker;
import app.calendar2.SearchParamsCalendarUpdater;

import basemodel.TrackerInjector;

import settings.AppDateFormatters;

import inject.InstanceProvider;

import tracking.Tracker;

public final class ViewModelFactory {
    /**
     * Yields the Tracker passed to the constructor. repositoryProvider yields CalendarStateFlow,
     * analyticsProvider AppDateFormatters, navigatorProvider SearchParamsCalendarUpdater and
     * configProvider CalendarTracker.
     */
    private final InstanceProvider stateProvider;
    private final InstanceProvider repositoryProvider;
    private final InstanceProvider analyticsProvider;
    private final InstanceProvider navigatorProvider;
    private final InstanceProvider configProvider;
    /**
     * Yields the Tracker set through TrackerInjector after construction, separate from the
     * constructor's Tracker.
     */
    private final InstanceProvider loggerProvider;

    public ViewModelFactory(InstanceProvider stateProvider, InstanceProvider repositoryProvider, InstanceProvider analyticsProvider, InstanceProvider navigatorProvider, InstanceProvider configProvider, InstanceProvider loggerProvider) {
        this.stateProvider = stateProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.navigatorProvider = navigatorProvider;
        this.configProvider = configProvider;
        this.loggerProvider = loggerProvider;
    }

    public static ViewModelFactory create(InstanceProvider stateProvider, InstanceProvider repositoryProvider, InstanceProvider analyticsProvider, InstanceProvider navigatorProvider, InstanceProvider configProvider, InstanceProvider loggerProvider) {
        return new ViewModelFactory(stateProvider, repositoryProvider, analyticsProvider, navigatorProvider, configProvider, loggerProvider);
    }

    public static DateRangePickerViewModel newViewModel(Tracker tracker, CalendarStateFlow calendarStateFlow, AppDateFormatters dateFormatters, SearchParamsCalendarUpdater calendarUpdater, CalendarTracker calendarTracker, SavedStateHandle savedStateHandle) {
        return new DateRangePickerViewModel(tracker, calendarStateFlow, dateFormatters, calendarUpdater, calendarTracker, savedStateHandle);
    }

    public DateRangePickerViewModel get(SavedStateHandle savedStateHandle) {
        // Each call builds a fresh view model by pulling one value from each provider; a provider
        // of the wrong type fails its cast with ClassCastException.
        DateRangePickerViewModel newViewModel = newViewModel((Tracker) this.stateProvider.get(), (CalendarStateFlow) this.repositoryProvider.get(), (AppDateFormatters) this.analyticsProvider.get(), (SearchParamsCalendarUpdater) this.navigatorProvider.get(), (CalendarTracker) this.configProvider.get(), savedStateHandle);
        // Field injection runs after construction, so the constructor cannot rely on this tracker.
        TrackerInjector.setTracker(newViewModel, (Tracker) this.loggerProvider.get());
        return newViewModel;
    }
}
