/*
 * Static setters that write DelayedState's injected fields directly, one field each, with no
 * checks, so a null is stored as given. They share no state and can run in any order. Because
 * DelayedState is reached without an import, its fields must be non-private for these assignments
 * to compile.
 */
package app.orders;

import app.remote.BookingWebService;

import settings.AppDateFormatters;

import tracking.Tracker;

// Sets the injected dependencies of a DelayedState.
public abstract class CancellationInjectors {
    /**
     * setLoader stores the AppDateFormatters in appDateFormatters.
     */
    public static void setLoader(DelayedState target, AppDateFormatters value) {
        target.appDateFormatters = value;
    }

    public static void setFormatter(DelayedState target, BookingWebService value) {
        target.bookingWebService = value;
    }

    public static void setOrder(DelayedState target, Tracker value) {
        target.tracker = value;
    }
}
