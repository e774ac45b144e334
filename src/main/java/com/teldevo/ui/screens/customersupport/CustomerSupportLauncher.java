/*
 * Opens a new customer support screen from an activity held only weakly, so the launcher does not
 * keep that activity alive.
 */
package com.teldevo.ui.screens.customersupport;

import android.app.Activity;

import com.teldevo.shared.common.model.CustomerSupportInfo;
import com.teldevo.shared.common.tracking.TrackingScreen;

import java.lang.ref.WeakReference;
import java.util.Locale;

import config.CustomerSupportInfoProvider;

import environment.EnvironmentSettings;

class CustomerSupportLauncher {
    private final WeakReference<Activity> activityRef;
    private final CustomerSupportInfoProvider infoSource;
    private final EnvironmentSettings localeSource;

    CustomerSupportLauncher(Activity activity, CustomerSupportInfoProvider infoProvider, EnvironmentSettings environmentSettings) {
        this.activityRef = new WeakReference<>(activity);
        this.infoSource = infoProvider;
        this.localeSource = environmentSettings;
    }

    private boolean isAttached(Activity activity) {
        return (activity == null) == false;
    }

    void launch() {
        Activity activity = this.activityRef.get();
        CustomerSupportInfo info = this.infoSource.getInfo();
        // Nothing happens if the activity is gone or no support info is available. The language
        // setting is converted for forLanguageTag, e.g. "en_US" becomes "en-US". The new screen
        // gets the compact item set and the brand title.
        if (isAttached(activity) && info != null) {
            activity.startActivity(CustomerSupportActivity.createIntent(activity, info, Locale.forLanguageTag(this.localeSource.getLanguage().replace("_", "-")), TrackingScreen.CUSTOMER_SUPPORT.name(), false, true));
        }
    }
}
