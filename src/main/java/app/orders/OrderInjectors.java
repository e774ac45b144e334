package app.orders;

import app.remote.BookingWebService;

import tracking.Tracker;

// Sets the injected dependencies of a PaymentContract.
public abstract class OrderInjectors {
    /**
     * These setters write PaymentContract fields directly, so those fields need package visibility
     * in app.orders.
     */
    public static void setSettings(PaymentContract target, BookingWebService value) {
        target.bookingWebService = value;
    }

    public static void setOrder(PaymentContract target, Tracker value) {
        target.tracker = value;
    }
}
