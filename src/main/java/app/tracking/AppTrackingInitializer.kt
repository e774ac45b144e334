/*
 * Sets up the app's analytics and messaging SDK integrations and forwards account events to them.
 * A single `initialize` call starts the analytics manager, then the Braze interactor with the
 * app's in-app message listener and deeplink handler, then AppsFlyer. Starting AppsFlyer is a
 * separate step that needs a lifecycle coroutine scope. Push tokens go to both AppsFlyer and
 * Braze, and sign-out notifies AppsFlyer, logs out of Braze and calls the analytics manager's
 * `setCollectionEnabled`.
 */
package app.tracking

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.activity.ActivityActionStore
import app.appsflyer.AppsFlyerInteractor
import app.braze.AppBrazeDeeplinkHandler
import app.braze.BrazeInAppMessageListener
import app.braze.BrazeInAppTracker
import app.braze.BrazeInteractor
import app.deeplink.DeepLinkDataResolver
import app.deeplink.DeepLinkHandler
import app.deeplink.DeepLinkRouter
import app.location.LocationRequestHelper
import analytics.AnalyticsManager
import tracking.Tracker
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.inappmessage.BrazeInAppMessageManager

class AppTrackingInitializer(
    private val appsFlyerInteractor: AppsFlyerInteractor,
    private val brazeInteractor: BrazeInteractor,
    private val tracker: Tracker,
    private val deepLinkRouter: DeepLinkRouter,
    private val marketSwitchHandler: DeepLinkHandler,
    private val locationRequestHelper: LocationRequestHelper,
    private val activityActionHandler: ActivityActionStore,
    private val brazeInAppMessageEventTracker: BrazeInAppTracker,
    private val deepLinkDataResolver: DeepLinkDataResolver,
    private val firebaseInteractor: AnalyticsManager
) {
    fun initializeAppsFlyer(scope: LifecycleCoroutineScope) {
        appsFlyerInteractor.start(scope)
    }

    fun registerPushToken(context: Context, token: String) {
        appsFlyerInteractor.setPushToken(context, token)
        brazeInteractor.registerPushToken(context, token)
    }

    fun initialize(application: Application) {
        firebaseInteractor.startTracking(application)
        brazeInteractor.initialize(application)
        // `initBraze` runs only after `brazeInteractor.initialize`, so the custom listener and
        // deeplink handler are installed on an interactor that is already set up.
        initBraze(application)
        appsFlyerInteractor.initialize(application)
    }

    private fun initBraze(application: Application) {
        // `getInstance()` returns the process-wide in-app message manager, so this listener
        // replaces any listener set before it.
        BrazeInAppMessageManager.getInstance().apply {
            setCustomInAppMessageManagerListener(
                BrazeInAppMessageListener(
                    deepLinkRouter,
                    marketSwitchHandler,
                    activityActionHandler,
                    brazeInAppMessageEventTracker,
                    deepLinkDataResolver
                )
            )
        }
        // The listener and this handler share the same router, action store, market switch handler
        // and data resolver, so links from in-app messages and other Braze deeplinks are routed
        // the same way.
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(
            AppBrazeDeeplinkHandler(
                deepLinkRouter,
                activityActionHandler,
                marketSwitchHandler,
                deepLinkDataResolver
            )
        )
        brazeInteractor.initializeWithLocation(application, locationRequestHelper)
    }

    fun onSignOut(context: Context) {
        appsFlyerInteractor.onSignOut(context)
        brazeInteractor.logout()
        firebaseInteractor.setCollectionEnabled(context)
    }
}
