/*
 * Static setters that assign CalendarFragment's environmentSettings and remoteConfig fields;
 * setPresenter fills remoteConfig, not a presenter.
 */
package app.calendar.picker;

import environment.EnvironmentSettings;

import remoteconfig.RemoteConfig;

public abstract class FieldInjector {
    public static void setNavigator(CalendarFragment calendarFragment, EnvironmentSettings environmentSettings) {
        calendarFragment.environmentSettings = environmentSettings;
    }

    public static void setPresenter(CalendarFragment calendarFragment, RemoteConfig remoteConfig) {
        calendarFragment.remoteConfig = remoteConfig;
    }
}
