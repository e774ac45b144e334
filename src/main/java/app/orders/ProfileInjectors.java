/*
 * Writes CancellationSentStepFragment's ordersFeed and tracker fields directly, so both fields
 * must be accessible from this package. Each call overwrites any earlier value.
 */
package app.orders;

import app.booking.orders.OrdersFeed;

import tracking.Tracker;

// Sets the injected dependencies of a CancellationSentStepFragment.
public abstract class ProfileInjectors {
    public static void setProfile(CancellationSentStepFragment target, OrdersFeed value) {
        target.ordersFeed = value;
    }

    public static void setOrder(CancellationSentStepFragment target, Tracker value) {
        target.tracker = value;
    }
}
