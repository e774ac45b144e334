/*
 * Configures Firebase Analytics for the app. It switches collection on, registers a
 * FirebaseTracker with the shared Tracker so that tracked events reach Firebase, and maps the
 * user's single ad-consent choice onto the Firebase consent types.
 */
package analytics

import android.content.Context
import app.injection.UserSession
import com.google.firebase.analytics.FirebaseAnalytics
import pairs.PairFactory
import remoteconfig.RemoteConfig
import tracking.Tracker

class AnalyticsManager(
    private val tracker: Tracker,
    private val remoteConfig: RemoteConfig,
    private val userSession: UserSession
) {
    fun setCollectionEnabled(context: Context) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
    }

    /**
     * Every call adds a new FirebaseTracker built from the same remote config and session.
     */
    fun startTracking(context: Context) {
        tracker.addProvider(FirebaseTracker(context, remoteConfig, userSession))
    }

    /**
     * One boolean drives all three ad consent types. Collection is switched on afterwards whether
     * consent was granted or denied.
     */
    fun updateConsent(context: Context, consentGranted: Boolean) {
        val consentStatus = if (consentGranted) {
            FirebaseAnalytics.ConsentStatus.GRANTED
        } else {
            FirebaseAnalytics.ConsentStatus.DENIED
        }
        FirebaseAnalytics.getInstance(context)
            .setConsent(
                mapOf(
                    PairFactory.of(FirebaseAnalytics.ConsentType.AD_STORAGE, consentStatus),
                    PairFactory.of(FirebaseAnalytics.ConsentType.AD_USER_DATA, consentStatus),
                    PairFactory.of(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, consentStatus),
                    // analytics storage is always granted, independent of the ad consent
                    PairFactory.of(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED)
                )
            )
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
    }
}
