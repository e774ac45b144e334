package app.orders;

import app.remote.BookingWebService;

import tracking.Tracker;

// Sets the injected dependencies of a CancellationStartFragment.
public abstract class OrderInjectors {
    /**
     * These setters write CancellationStartFragment fields directly, so those fields need package visibility
     * in app.orders.
     */
    public static void setSettings(CancellationStartFragment target, BookingWebService value) {
        target.bookingWebService = value;
    }

    public static void setOrder(CancellationStartFragment target, Tracker value) {
        target.tracker = value;
    }
}
