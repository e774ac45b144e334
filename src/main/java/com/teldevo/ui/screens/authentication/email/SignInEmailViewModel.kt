/*
 * Drives the email screen for sign-up or sign-in by link, moving page through EMAIL_INPUT or
 * PREDEFINED_EMAIL and then EMAIL_SENT. Without a predefined address it pre-fills the email from
 * the session and subscribes to a credential-hint Single, whose result may replace it. submitEmail
 * stores the pending email, calls authenticator.signUp and, on the main thread, shows the sent
 * page or an error. The page also selects the tracking screen, and email, error and page survive
 * saveState and restoreState.
 */
package com.teldevo.ui.screens.authentication.email

import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.session.Authenticator
import app.base.BaseViewModel
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import credentials.CredentialStore.Credential
import app.errors.logging.logException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CancellationException
import routes.CloseRoute
import app.navigation.OpenEmailAppCommand
import app.injection.UserSession
import app.tracking.TrackScreen
import tracking.Tracker
import tracking.TrackingEvent

@TrackScreen(TrackingScreen.SIGN_UP_EMAIL)
class SignInEmailViewModel(tracker: Tracker,
                           userCredentialHints: Single<Credential>,
                           private val authenticator: Authenticator,
                           private val userSession: UserSession,
                           predefinedEmail: String?) : BaseViewModel(tracker) {

    @JvmField
    val email = ObservableField<String>()
    @JvmField
    val error = ObservableField<Throwable>()
    @JvmField
    val loading = ObservableBoolean()
    /**
     * True from subscription to the hint until a hint is chosen or the request fails.
     */
    val hintLoading = ObservableBoolean()
    @JvmField
    val page: ObservableField<EmailScreenState?>

    /**
     * Runs after the fields above are initialised, which requestCredentialHints needs. page is
     * assigned in each branch because it is a val.
     */
    init {
        if (!TextUtils.isEmpty(predefinedEmail)){
            email.set(predefinedEmail)
            page = ObservableField(EmailScreenState.PREDEFINED_EMAIL)
        } else {
            page = ObservableField(EmailScreenState.EMAIL_INPUT)
            requestCredentialHints(userCredentialHints)
        }
    }

    private fun handleHintFailure(throwable: Throwable) {
        // Only cancellation is tracked. Any failure just ends hint loading without showing an
        // error.
        if (throwable is CancellationException) {
            tracker.structured(trackingScreen)
                    .categoryAndAction("sign_up", "credential_hint", "credential_hint_cancel")
                    .track()
        }
        hintLoading.set(false)
    }

    private fun handleHintSelected(credential: Credential) {
        tracker.structured(trackingScreen)
                    .categoryAndAction("sign_up", "credential_hint", "credential_hint_select")
                    .track()
        hintLoading.set(false)

        // An empty hint email keeps whatever is already entered.
        if (!TextUtils.isEmpty(credential.email)) {
            if (!TextUtils.equals(email.get(), credential.email)) {
                email.set(credential.email)
            }
        }
    }

    private fun showEmailSent() {
        tracker.buildEvent(TrackingEvent.SCREEN_VIEW, TrackingScreen.SIGN_UP_EMAIL_SENT).track()
        loading.set(false)
        page.set(EmailScreenState.EMAIL_SENT)
    }

    private fun showSignUpError(ex: Throwable) {
        loading.set(false)

        // Cancellation ends loading but sets no error and is not logged.
        if (ex is CancellationException) {
            return
        }
        error.set(ex)
        logException(ex, AppErrorCategory.authentication())
    }

    private fun requestCredentialHints(hint: Single<Credential>) {
        // The saved session address is filled in first, before any hint arrives.
        val savedMail = userSession.email
        if (!TextUtils.isEmpty(savedMail)) {
            email.set(savedMail)
        }
        // A selected hint still replaces the saved address.
        hint
                .compose(untilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { hintLoading.set(true) }
                .subscribe({ c -> handleHintSelected(c) }, { t -> handleHintFailure(t) })
    }

    override val trackingScreen: TrackingScreen
        get() = when (page.get()) {
            EmailScreenState.PREDEFINED_EMAIL -> TrackingScreen.BOOKING_REQUEST_SIGN_IN
            EmailScreenState.EMAIL_SENT -> TrackingScreen.SIGN_UP_EMAIL_SENT
            else -> super.trackingScreen
        }

    /**
     * Back always closes the screen and reports the event as handled.
     */
    override fun onBackPressed(): Boolean {
        navigateToHint()
        return true
    }

    public override fun saveState(state: Bundle) {
        super.saveState(state)
        state.putString(KEY_EMAIL, email.get())
        // Throwable is Serializable, so the error survives together with the enum page.
        state.putSerializable(KEY_ERROR, error.get())
        state.putSerializable(KEY_PAGE, page.get())
    }

    override fun restoreState(inState: Bundle?) {
        super.restoreState(inState)
        inState?.let {
            email.set(it.getString(KEY_EMAIL))
            error.set(it.getSerializable(KEY_ERROR) as Throwable?)
            // The safe cast turns a missing or foreign value into a null page.
            page.set(it.getSerializable(KEY_PAGE) as? EmailScreenState)
        }
    }

    fun navigateToHint() {
        navigate(CloseRoute())
    }

    fun setEmail(newEmail: String) {
        this.email.set(newEmail)
    }

    fun openEmailApp() {
        tracker.structured(trackingScreen)
                    .categoryAndAction("sign_up", "open_email")
                    .track()
        navigate(OpenEmailAppCommand())
    }

    fun submitEmail() {
        // The else branch covers PREDEFINED_EMAIL and also a resend from EMAIL_SENT.
        if (page.get() === EmailScreenState.EMAIL_INPUT) {

            tracker.structured(trackingScreen)
                    .categoryAndAction("sign_up", "sign_up_email", "send_login_link")
                    .track()
        } else {
            tracker.structured(trackingScreen)
                    .categoryAndAction("booking_request_sign_in", "request_link")
                    .track()
        }
        loading.set(true)
        error.set(null)
        val emailVal = email.get()
        // Routed through showSignUpError, so loading ends, the error is shown and it is logged
        // like a failed request.
        if (emailVal.isNullOrEmpty()) {
            showSignUpError(NullPointerException("The email entered is null or empty."))
        } else {
            // Stored before the request, so it is kept even if signUp fails.
            userSession.setPendingEmail(emailVal)
            authenticator.signUp(emailVal)
                    .compose(untilDestroy())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ showEmailSent() },
                            { t -> showSignUpError(t) })
        }
    }

    /**
     * code does not follow declaration order: PREDEFINED_EMAIL has ordinal 2 but code 1. The saved
     * page is serialised as the enum itself, not by code.
     */
    enum class EmailScreenState(val code: Int) {
        EMAIL_INPUT(0),
        EMAIL_SENT(2),
        PREDEFINED_EMAIL(1);
    }

    companion object {

        /**
         * Bundle keys shared by saveState and restoreState.
         */
        private const val KEY_EMAIL = "email"
        private const val KEY_ERROR = "error"
        private const val KEY_PAGE = "page"
    }
}
