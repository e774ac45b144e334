/*
 * Keeps push-token registration and sign-out cleanup in step with session and environment changes.
 * start launches two collectors in the caller's scope and also starts one token update right away.
 * Session events after the first trigger a token update, and a sign-out also resets the wish list
 * selection and refreshes orders. Environment events other than a language update trigger a token
 * update. Each update waits for LOADED status, takes one token, registers it for tracking and may
 * send it through the fetcher.
 */
package app.session3

import tracking.Tracker
import app.booking.orders.OrdersFeed
import app.config.keys.AppFeature
import dispatchers.IoCoroutineDispatcher
import environment.EnvironmentSettings
import app.firebase.FirebaseTokenProvider
import app.injection.UserSession
import app.errors.logging.logException
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled
import app.search2.RemoteFetcher
import app.tracking.AppTrackingInitializer
import com.teldevo.MainApplication
import com.teldevo.data.user.WishList
import com.teldevo.logging.AppErrorCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import timber.log.Timber

class SessionSyncer(
    private val wishList: WishList,
    private val userSession: UserSession,
    private val environmentSettings: EnvironmentSettings,
    private val trackingProvidersInteractor: AppTrackingInitializer,
    private val remoteConfig: RemoteConfig,
    private val appInfoWebService: RemoteFetcher,
    private val ordersFeed: OrdersFeed,
    private val ioCoroutineDispatcher: IoCoroutineDispatcher,
    private val firebaseTokenProvider: FirebaseTokenProvider,
) {

    /**
     * Only the initial update's Job is returned; the two observers keep running until scope is
     * cancelled.
     */
    fun start(scope: CoroutineScope, tracker: Tracker): Job {
        scope.launch {
            // onEach sits before the filter, so every session event, not only sign-out, starts a
            // token update.
            userSession
                .observeChanges()
                .asFlow()
                // Skip the first emitted value
                .drop(1)
                .onEach { launchFirebaseTokenUpdate(scope, tracker) }
                .filter { it == UserSession.SessionEvent.SIGN_OUT }
                .catch { it.logException(AppErrorCategory.general()) }
                .collect {
                    // catch covers only upstream errors, so an exception thrown here ends this
                    // collector.
                    wishList.resetSelection()
                    ordersFeed.refresh()
                }
        }
        scope.launch {
            environmentSettings
                .observeChanges()
                .asFlow()
                .filter { it != EnvironmentSettings.EnvironmentEvent.LANGUAGE_UPDATED }
                .catch { it.logException(AppErrorCategory.general()) }
                .collect {
                    // Each event launches an independent update job without cancelling earlier
                    // ones, so several can overlap.
                    launchFirebaseTokenUpdate(scope, tracker)
                }
        }
        return launchFirebaseTokenUpdate(scope, tracker)
    }

    private fun launchFirebaseTokenUpdate(scope: CoroutineScope, tracker: Tracker): Job {
        // flowOn runs the status wait, token fetch, registration and send on the IO dispatcher,
        // while the final log runs in scope's context.
        return scope.launch {
            environmentSettings
                .observeStatus()
                .asFlow()
                .filter { it == EnvironmentSettings.EnvironmentStatus.LOADED }
                .take(1)
                .flatMapMerge {
                    // Because take(1) sits upstream, at most one token flow is started per update.
                    firebaseTokenProvider
                        .observeToken()
                        // Retry up to 5 times, waiting one second before each attempt
                        .retry(5) {
                            // The predicate always returns true, so after six failed attempts the
                            // error reaches catch and is logged.
                            delay(1000)
                            true
                        }
                        .take(1)
                }
                .onEach {
                    val context = MainApplication.requireInstance.applicationContext
                    trackingProvidersInteractor.registerPushToken(context, it)
                }
                .map {
                    // With the flag off, the fetch is skipped but the success log still runs.
                    if (remoteConfig.isEnabled(AppFeature.SendAppToken)) {
                        appInfoWebService.fetch(it)
                    }
                }
                .catch { cause -> RuntimeException("Get error updating Firebase token.", cause).logException(AppErrorCategory.general()) }
                .flowOn(ioCoroutineDispatcher.dispatcher())
                .collect { Timber.i("Firebase token was updated successfully") }
        }
    }
}
