// Stand-in for the Firebase Analytics SDK (not served by any registry): only the members the app
// calls; events are written to the local log, nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /**
     * Starts false, so logEvent logs nothing until collection is enabled, whereas the real SDK
     * collects by default unless the manifest turns it off.
     */
    private boolean collectionEnabled;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        Log.d(TAG, "consent " + consentSettings);
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.d(TAG, name + " " + params);
        }
    }

    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    public static final class Param {
        public static final String CURRENCY = "currency";
        public static final String METHOD = "method";
        public static final String SEARCH_TERM = "search_term";
        public static final String VALUE = "value";

        private Param() {
        }
    }
}
