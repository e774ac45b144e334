/*
 * Completes email sign-in callback deep links when both the SignIn and EmailSignIn remote flags
 * are on. The callback URI is handed to the authenticator, whose observable is tied to the
 * activity lifecycle. It runs on the io scheduler and delivers results on computation. Success
 * emits SignUpSucceeded and failure logs the error and emits SignUpFailed. Both then call
 * complete, so completion arrives asynchronously after handle has returned. Non-matching URIs go
 * to handleDefault.
 */
package app.deeplink2

import com.teldevo.feature.shared.base.activity.BaseActivity
import android.net.Uri
import remoteconfig.RemoteConfig
import app.config.keys.AppFeature
import app.errors.logging.logException
import app.session.Authenticator
import app.signup.SignUpFailed
import app.signup.SignUpSucceeded
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.DeepLinkData
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import io.reactivex.subjects.Subject
import io.reactivex.schedulers.Schedulers
import remoteconfig.FeatureFlags

class SignUpDeepLinkHandler(
    tracker: Tracker,
    private val authenticator: Authenticator,
    private val remoteConfig: RemoteConfig,
) : DeepLinkHandler(tracker) {

    /**
     * Failure still ends the interaction with complete, not fail. The error is reported only
     * through the log and the SignUpFailed event.
     */
    private fun handleFailure(error: Throwable, uiInteractions: Subject<Any>) {
        logException(error, AppErrorCategory.authentication)
        if (trackingEnabled()) {
            trackSignUpEvent("sign_up_failure")
        }
        uiInteractions.onNext(SignUpFailed())
        complete(uiInteractions)
    }

    /**
     * Every sign-up event shares the category "sign_up", action "sign_up_end" and property
     * "email", and only the label varies.
     */
    private fun trackSignUpEvent(eventName: String) {
        tracker.structured(TrackingScreen.DEEPLINK_RESOLVE)
            .categoryAndAction(
                category = "sign_up",
                action = "sign_up_end",
                label = eventName,
                property = "email",
            ).track()
    }

    /**
     * A first login records two events, "sign_up_success" and then "sign_up_first_success". A
     * repeat login records only the first.
     */
    private fun handleSuccess(isFirstLogin: Boolean, uiInteractions: Subject<Any>) {
        if (trackingEnabled()) {
            trackSignUpEvent("sign_up_success")
            if (isFirstLogin) {
                trackSignUpEvent("sign_up_first_success")
            }
        }
        uiInteractions.onNext(SignUpSucceeded())
        complete(uiInteractions)
    }

    override suspend fun handle(
        lifecycleProvider: BaseActivity,
        uri: Uri,
        sourceData: DeepLinkData?,
        uiInteractions: Subject<Any>,
    ) {
        super.handle(lifecycleProvider, uri, sourceData, uiInteractions)
        // Both flags must be enabled, and if either is off, even a valid callback goes to
        // handleDefault.
        val isSignUpSupported = FeatureFlags.isEnabled(remoteConfig, AppFeature.SignIn)
                && FeatureFlags.isEnabled(remoteConfig, AppFeature.EmailSignIn)
        val path = uri.path
        // Prefix match on the path only, so query parameters do not affect it and
        // "/account/callback/email/anything" also matches.
        val isEmailCallback = path?.startsWith("/account/callback/email") == true

        if (isSignUpSupported && isEmailCallback) {
            if (trackingEnabled()) {
                val event = tracker.structured(TrackingScreen.DEEPLINK_RESOLVE).categoryAndAction(
                    "deeplink_invocation",
                    "deeplink_auth",
                )
                event.track()
            }
            val observable = authenticator.authenticate(
                lifecycleProvider,
                TrackingScreen.DEEPLINK_RESOLVE,
                uri
            )
            // The callbacks run on a computation thread, so SignUpSucceeded or SignUpFailed is
            // emitted off the main thread.
            observable
                .compose(lifecycleProvider.lifecycleTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(
                    { user -> handleSuccess(user.isFirstLogin, uiInteractions) },
                    { throwable -> handleFailure(throwable, uiInteractions) })
            // Returning here keeps handleDefault from also running while authentication is still
            // pending.
            return
        }

        handleDefault(lifecycleProvider, uri, sourceData, uiInteractions)
    }
}
