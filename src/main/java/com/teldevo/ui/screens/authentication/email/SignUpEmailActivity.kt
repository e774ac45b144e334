/*
 * Runs the email entry screen: it builds a SignInEmailViewModel from an optional preset email and
 * the email hints, sends typing and button taps to it, and keeps the text field and keyboard in
 * step with its state. The field and keyboard syncing below is set up only when the screen is
 * bound while on the EMAIL_INPUT page. The hintLoading and page subscriptions last until the
 * DESTROY event.
 */
package com.teldevo.ui.screens.authentication.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import app.rx.ActivityEvent
import app.session.Authenticator
import base.BaseActivity
import databinding.SignInEmailActivityBinding
import app.injection.UserSession
import keyboard.KeyboardUtils
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import rx.RxUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class SignUpEmailActivity : BaseActivity<SignInEmailActivityBinding, SignInEmailViewModel>() {

    @Inject
    lateinit var authenticator: Authenticator

    @Inject
    lateinit var userSession: UserSession

    override fun getLayoutResId(): Int = LayoutIds.sign_in_email_activity

    override fun onStart() {
        super.onStart()
        // This is checked on every start, not only on creation. Returning to the screen with a
        // stored token therefore calls navigateToHint again.
        if (userSession.hasToken()) {
            viewModel.navigateToHint()
        }
    }

    override fun createViewModel(bundle: Bundle?): SignInEmailViewModel {
        // This is null when createIntent was given no email, because the extra is then never put.
        val presetEmail = intent.getStringExtra(KEY_PREDEFINED_EMAIL)
        return SignInEmailViewModel(tracker, EmailHintProvider.getHints(this), authenticator, userSession, presetEmail)
    }

    override fun onBindViewModel(binding: SignInEmailActivityBinding, viewModel: SignInEmailViewModel) {
        bindContent(binding, viewModel)
    }

    private fun bindContent(binding: SignInEmailActivityBinding, viewModel: SignInEmailViewModel) {
        val toolbar = binding.toolbar
        setupToolbar(toolbar, true, true, false, DrawableRes.ic_close_24dp)

        // Every edit is pushed into the view model, including the setText made by setEmailField.
        binding.emailInput.etEmail.doAfterTextChanged { viewModel.setEmail(it.toString()) }
        binding.emailInput.btnContinue.setOnClickListener { viewModel.submitEmail() }

        // Resend uses the same submit path as the continue button.
        binding.layoutResend.btnResend.setOnClickListener { viewModel.submitEmail() }
        binding.layoutOpenMail.btnOpenMail.setOnClickListener { viewModel.openEmailApp() }

        // The page is read once, at bind time. If binding happens on any other page, neither
        // subscription below is created.
        if (viewModel.page.get() == SignInEmailViewModel.EmailScreenState.EMAIL_INPUT) {
            setEmailField(viewModel.email.get())
            RxUtils.observeBoolean(viewModel.hintLoading).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isLoading ->
                    if (!isLoading) {
                        KeyboardUtils.showKeyboard(binding.emailInput.etEmail)
                        setEmailField(viewModel.email.get())
                    }
                }

            RxUtils.observeField(viewModel.page).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it == SignInEmailViewModel.EmailScreenState.EMAIL_SENT) {
                        KeyboardUtils.hideKeyboard(this)
                    }
                }
        }
    }

    private fun setEmailField(value: String?) {
        if (value == null) {
            return
        }

        // The text is compared first because setText fires the text watcher, which calls setEmail
        // again. Skipping equal text avoids that round trip and leaves the user's cursor alone.
        if (binding.emailInput.etEmail.text?.toString() != value) {
            binding.emailInput.etEmail.setText(value)
            binding.emailInput.etEmail.setSelection(0, value.length)
        }
    }

    companion object {
        private const val KEY_PREDEFINED_EMAIL = "key_predefined_email"

        fun createIntent(context: Context, email: String?): Intent {
            return Intent(context, SignUpEmailActivity::class.java).apply {
                // The extra is left out for null, and getStringExtra then reads it back as null.
                if (email != null) {
                    putExtra(KEY_PREDEFINED_EMAIL, email)
                }
            }
        }
    }
}
