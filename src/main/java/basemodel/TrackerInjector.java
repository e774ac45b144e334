package basemodel;

import app.savedstate.BaseViewModel;

import tracking.Tracker;

/** Sets the injected tracker of a view model. */
public final class TrackerInjector {
    private TrackerInjector() {
    }

    public static void setTracker(BaseViewModel target, Tracker value) {
        target.setTracker(value);
    }
}
