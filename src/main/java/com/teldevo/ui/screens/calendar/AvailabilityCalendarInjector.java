/*
 * Static setters that assign the activity's package-visible dependency fields. They must run
 * before createViewModel and setupView read calendarProvider and dateFormatProvider, and no value
 * is checked, so null passes straight through.
 */
package com.teldevo.ui.screens.calendar;

import app.availability.CalendarRepository;

import settings.AppDateFormatters;

import remoteconfig.RemoteConfig;

public abstract class AvailabilityCalendarInjector {
    public static void setCalendarProvider(AvailabilityCalendarActivity instance, CalendarRepository calendarProvider) {
        instance.calendarProvider = calendarProvider;
    }

    public static void setDateFormatProvider(AvailabilityCalendarActivity instance, AppDateFormatters dateFormatProvider) {
        instance.dateFormatProvider = dateFormatProvider;
    }

    public static void setNavigator(AvailabilityCalendarActivity instance, RemoteConfig navigator) {
        instance.navigator = navigator;
    }
}
