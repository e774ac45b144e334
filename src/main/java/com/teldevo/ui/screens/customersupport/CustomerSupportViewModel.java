/*
 * Holds the support items for the list and handles the open-support action: it records a tracking
 * event, then asks the launcher to open a new support screen.
 */
package com.teldevo.ui.screens.customersupport;

import tracking.Tracker;

import app.base.BaseViewModel;

import app.tracking.ids.IdGenerator;

import android.text.TextUtils;

import com.teldevo.shared.common.tracking.TrackingScreen;

import java.util.ArrayList;
import java.util.List;

public class CustomerSupportViewModel extends BaseViewModel {
    private final CustomerSupportLauncher launcher;
    private final TrackingScreen screen;
    private final List items;

    CustomerSupportViewModel(Tracker tracker, CustomerSupportLauncher customerSupportLauncher, List list, TrackingScreen trackingScreen) {
        super(tracker);
        this.launcher = customerSupportLauncher;
        this.screen = trackingScreen;
        // Copies the list, so later changes to the caller's list are not seen here.
        this.items = new ArrayList<>(list);
    }

    @Override
    public TrackingScreen getTrackingScreen() {
        // A missing screen id is generated on first request and stored on the TrackingScreen value
        // itself, so later calls reuse it.
        if (TextUtils.isEmpty(this.screen.getScreenId())) {
            this.screen.setScreenId(IdGenerator.INSTANCE.newScreenId());
        }
        return this.screen;
    }

    List getItems() {
        return this.items;
    }

    public void openSupport() {
        getTracker().structured(getTrackingScreen()).categoryAndAction("provider_customer_support", "open_customer_support", null, null).track();
        this.launcher.launch();
    }
}
