/*
 * Sends analytics user-property events whenever the environment or the user session changes.
 * subscribeAll attaches three groups of Rx subscriptions to one shared CompositeDisposable, and
 * each delivers on the main thread. Environment loads and environment events send the full
 * property set, sign-in and sign-out send the login state, and email changes or sign-out resend
 * the property set. Errors are logged under the tracking category.
 */
package app.tracking2

import tracking.Tracker
import app.analytics.keys.AnalyticsKey
import environment.EnvironmentSettings
import app.errors.logging.logException
import app.build.AppBuildInfo
import app.injection.UserSession
import app.persistence.AppPersistentState
import com.teldevo.logging.AppErrorCategory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class UserPropertiesTracker(
    private val tracker: Tracker,
    private val environmentSettings: EnvironmentSettings,
    private val appPersistentState: AppPersistentState,
    private val userSession: UserSession
) {
    private val disposables = CompositeDisposable()

    fun clearSubscriptions() {
        disposables.clear()
    }

    /**
     * Also restarts streams that an error has ended, since Rx stops a subscription after onError.
     */
    fun reinitialize() {
        disposables.clear()
        subscribeAll()
    }

    /**
     * Each call adds new subscriptions, so calling it twice without clearing first sends every
     * event twice.
     */
    fun subscribeAll() {
        subscribeEnvironmentStatus()
        subscribeSessionEvents()
        subscribeSignInChanges()
    }

    /**
     * Only the LOADED status triggers tracking here, but every emission from events() does.
     */
    private fun subscribeEnvironmentStatus() {
        environmentSettings.statuses()
            .filter { status -> status == EnvironmentSettings.EnvironmentStatus.LOADED }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trackUserProperties() }, { handleError(it) })
            .addTo(disposables)
        environmentSettings.events()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trackUserProperties() }, { handleError(it) })
            .addTo(disposables)
    }

    private fun subscribeSessionEvents() {
        userSession.observeChanges()
            .filter { sessionEvent ->
                sessionEvent == UserSession.SessionEvent.SIGN_IN || sessionEvent == UserSession.SessionEvent.SIGN_OUT
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trackLoginState() }, { handleError(it) })
            .addTo(disposables)
    }

    /**
     * skip(1) ignores the first emission, and distinctUntilChanged drops repeats before the filter
     * runs. As a result, two EMAIL_CHANGED events in a row send one event. SIGN_OUT reaches both
     * this stream and subscribeSessionEvents.
     */
    private fun subscribeSignInChanges() {
        userSession.observeChanges()
            .skip(1)
            .distinctUntilChanged()
            .filter { sessionEvent ->
                sessionEvent == UserSession.SessionEvent.EMAIL_CHANGED || sessionEvent == UserSession.SessionEvent.SIGN_OUT
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trackUserProperties() }, { handleError(it) })
            .addTo(disposables)
    }

    private fun handleError(e: Throwable) {
        logException(e, AppErrorCategory.tracking)
    }

    private fun trackUserProperties() {
            tracker.createEventBuilder()
                .text(AnalyticsKey.TEXT_INSTALL_ID, appPersistentState.installId)
                .text(AnalyticsKey.TEXT_MARKET, environmentSettings.market())
                .text(AnalyticsKey.TEXT_CURRENCY, environmentSettings.currency)
                .text(AnalyticsKey.TEXT_LOCALE, environmentSettings.locale())
                .number(AnalyticsKey.NUMBER_LAUNCH_COUNT, appPersistentState.launchCount)
                .number(AnalyticsKey.NUMBER_VERSION_CODE, AppBuildInfo.versionCode())
                .commit()
    }

    /**
     * The flag reads whether the session holds a token at delivery time, not which event type
     * triggered the call.
     */
    private fun trackLoginState() {
        tracker.createEventBuilder()
            .flag(AnalyticsKey.FLAG_USER_LOGGED_IN, userSession.hasToken())
            .text(AnalyticsKey.TEXT_INSTALL_ID, appPersistentState.installId)
            .commit()
    }
}
