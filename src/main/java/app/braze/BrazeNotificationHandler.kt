/*
 * Connects the app to the Braze SDK behind the BrazeInteractor interface. It passes Firebase push
 * messages to Braze, lifts Braze's offline switch for outbound requests, and hands device
 * locations and push tokens to Braze. At startup it installs crash reporting and registers a Braze
 * tracking provider, unless the Braze2 remote flag is on.
 */
package app.braze

import android.app.Application
import android.content.Context
import remoteconfig.FeatureFlags
import remoteconfig.RemoteConfig
import app.config.keys.AppFeature
import app.crashreporting.CrashReporting
import app.injection.LocalConfig
import app.injection.UserSession
import app.location.LocationRepository
import app.location.LocationRequestHelper
import app.persistence.AppPersistentState
import tracking.Tracker
import com.braze.Braze
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class BrazeNotificationHandler(
    private val tracker: Tracker,
    private val localConfig: LocalConfig,
    private val userSession: UserSession,
    private val appPersistentState: AppPersistentState,
    private val locations: LocationRepository,
    private val remoteConfig: RemoteConfig
) : BrazeInteractor {

    /**
     * Returns the Braze helper's Boolean unchanged, so callers learn whether Braze handled the
     * message.
     */
    override fun handleRemoteMessage(context: Context, message: RemoteMessage): Boolean =
        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, message)

    override fun enableNetworkRequests() {
        // This is a process-wide Braze setting, so it is not tied to any context or instance.
        Braze.outboundNetworkRequestsOffline = false
    }

    override fun requestLocation(context: Context, locationRequestHelper: LocationRequestHelper) {
        // The location arrives in a callback; if Braze has no current user at that moment, the ?.
        // call skips the update.
        locationRequestHelper.requestLocation(context) { location ->
            Braze.getInstance(context).currentUser?.setLastKnownLocation(
                location.latitude,
                location.longitude,
                location.altitude,
                location.accuracy.toDouble()
            )
        }
    }

    override fun registerPushToken(context: Context, token: String) {
        Braze.getInstance(context).registeredPushToken = token
    }

    override fun initialize(application: Application) {
        // With Braze2 enabled, this returns before crash reporting is installed or any provider is
        // added, so neither happens on this path.
        if (FeatureFlags.isEnabled(remoteConfig, AppFeature.Braze2)) {
            return
        }

        CrashReporting.instance.install(app = application)
        // The initializer is handed to the tracker as a provider and gets the session, persisted
        // state and location repository it was built with.
        tracker.addProvider(
            BrazeInitializer(
                app = application,
                localConfig = localConfig,
                userSession = userSession,
                appPersistentState = appPersistentState,
                locations = locations
            )
        )
    }
}
