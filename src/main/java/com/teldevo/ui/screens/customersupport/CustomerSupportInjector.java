/*
 * Static setters for the activity's injected fields; infoProvider must be set before
 * createViewModel builds the launcher.
 */
package com.teldevo.ui.screens.customersupport;

import config.CustomerSupportInfoProvider;
import remoteconfig.RemoteConfig;

public abstract class CustomerSupportInjector {
    public static void setInfoProvider(CustomerSupportActivity instance, CustomerSupportInfoProvider infoProvider) {
        instance.infoProvider = infoProvider;
    }

    public static void setTracker(CustomerSupportActivity instance, RemoteConfig tracker) {
        instance.tracker = tracker;
    }
}
