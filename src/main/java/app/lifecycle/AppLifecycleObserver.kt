/*
 * Tracks whether any activity is visible to the user and reacts to environment changes. Once
 * register hooks this object into the application, activity start and stop callbacks update the
 * remembered activity. They also push FOREGROUND or BACKGROUND into a replaying subject, whose
 * distinct values drive the start and stop of performance traces. Subscriptions made at
 * construction refresh the wish list and orders feed on environment events, and refresh the wish
 * list again whenever the environment status reports loaded. Saved instance state is passed to the
 * search state manager to be saved and restored.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import environment.EnvironmentSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import app.errors.logging.logException
import app.booking.orders.OrdersFeed
import app.performance.Performance
import app.performance.PerformanceEvent
import search.SearchStateManager
import support.CustomerSupport
import app.tracking.ProcessDeathChecker

public class AppLifecycleObserver(
    private val environmentSettings: EnvironmentSettings,
    private val wishList: WishList,
    private val performance: Performance,
    private val ordersFeed: OrdersFeed,
    private val customerSupport: CustomerSupport,
    private val processDeathManager: ProcessDeathChecker,
    private val searchStateManager: SearchStateManager
) : Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    /**
     * The last started activity, cleared only when that same activity stops. Null means no
     * activity is started, so the app counts as background.
     */
    private var currentActivity: Activity? = null

    /**
     * Keeps the latest published state and replays it to new subscribers. It is created empty, so
     * nothing is emitted until the first activity start or stop.
     */
    private val appStateSubject: BehaviorSubject<AppState> =
        BehaviorSubject.create<AppState>()


    init {
        // Environment events are delivered on the main thread. Each one refreshes the wish list
        // and orders feed and clears customer support data, and errors are logged with the general
        // category.
        environmentSettings.observeEnvironmentChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::acceptEnvironment,
                this::acceptEnvironmentError
            )

        // The filter drops every status except LOADED before the switch to the main thread. Each
        // LOADED emission refreshes the wish list.
        environmentSettings.observeStatus()
            .filter { it == EnvironmentSettings.EnvironmentStatus.LOADED }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::acceptStatus,
                this::acceptStatusError
            )

        // Repeated identical states, such as FOREGROUND published again on every switch between
        // activities, are collapsed. Trace events are therefore submitted only on a real change
        // between foreground and background.
        appStateSubject.distinctUntilChanged()
            .subscribe(
                this::acceptAppState,
                this::acceptAppStateError
            )

    }

    private fun acceptEnvironment(environment: EnvironmentSettings.EnvironmentEvent) {
        refreshAfterEnvironmentChange(environment)
    }

    private fun acceptEnvironmentError(error: Throwable) {
        error.logException(AppErrorCategory.general())
    }

    private fun acceptStatus(status: EnvironmentSettings.EnvironmentStatus) {
        refreshWishList()
    }

    private fun acceptStatusError(error: Throwable) {
        error.logException(AppErrorCategory.general())
    }

    private fun acceptAppState(appState: AppState) {
        trackPerformance(appState)
    }

    private fun acceptAppStateError(error: Throwable) {
        error.logException(AppErrorCategory.general())
    }

    private fun hasActivity(): Boolean {
        return currentActivity != null
    }

    private fun refreshAfterEnvironmentChange(event: EnvironmentSettings.EnvironmentEvent) {
        wishList.refresh()
        ordersFeed.refresh()
        customerSupport.clear()
    }

    private fun refreshWishList() {
        wishList.refresh()
    }

    // Starts the trace of the entered state and stops the trace of the left one
    private fun trackPerformance(appState: AppState) {
        if (appState == AppState.FOREGROUND) {
            performance.submit(PerformanceEvent.foregroundTrace().start().build())
            performance.submit(PerformanceEvent.backgroundTrace().stop().build())
        } else {
            performance.submit(PerformanceEvent.backgroundTrace().start().build())
            performance.submit(PerformanceEvent.foregroundTrace().stop().build())
        }
    }

    private fun publishAppState() {
        // The state comes only from whether an activity is remembered, not from which callback
        // ran.
        appStateSubject.onNext(if (hasActivity()) AppState.FOREGROUND else AppState.BACKGROUND)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The second argument is true when there is no saved bundle or the bundle is empty, which
        // means the activity is starting fresh rather than being recreated.
        processDeathManager.checkProcessDeath(activity, savedInstanceState == null || savedInstanceState.isEmpty)
        searchStateManager.restoreState(savedInstanceState)
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        searchStateManager.saveState(outState)
    }

    override fun onActivityStarted(activity: Activity) {
        // A newly started activity always replaces the remembered one, so the app reads as
        // foreground.
        currentActivity = activity
        publishAppState()
    }

    override fun onActivityStopped(activity: Activity) {
        // When moving from activity A to activity B, B starts before A stops. The identity check
        // keeps B remembered, so the state stays FOREGROUND and the repeated emission is filtered
        // out.
        if (activity == currentActivity) {
            currentActivity = null
        }
        publishAppState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onLowMemory() {

    }

    /**
     * Each subscriber receives the current state at once if one has been published, and after that
     * only changes.
     */
    public fun observeAppState(): Observable<AppState> {
        return appStateSubject.distinctUntilChanged()
    }

    public fun getCurrentActivity(): Activity? {
        return currentActivity
    }

    /**
     * No lifecycle callbacks arrive until this is called, so app state is never published before
     * it.
     */
    public fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
        application.registerComponentCallbacks(this)
    }

}
