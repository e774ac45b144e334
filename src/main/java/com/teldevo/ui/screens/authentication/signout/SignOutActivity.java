/*
 * Screen shown when the profile has expired, offering a way to sign up. The base activity inflates
 * the layout and builds the view model, which gets the injected UserSession so it can watch
 * session changes. The sign-up button only forwards to the view model.
 */
package com.teldevo.ui.screens.authentication.signout;

import app.resources.DrawableRes;

import app.ui.databinding.SignOutActivityBinding;

import app.injection.UserSession;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import javax.inject.Inject;

import app.lifecycle.LayoutIds;

import app.base.BaseActivity;
import app.base.FragmentViewModel;

public class SignOutActivity extends BaseActivity {

    /**
     * Set by SignOutActivityInjector; it must be in place before createViewModel runs, or the view
     * model is given null.
     */
    @Inject
    UserSession sessionRepository;

    public static Intent createIntent(Context context) {
        return new Intent(context, SignOutActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.sign_out_activity;
    }

    @Override
    protected void onBindViewModel(ViewDataBinding binding, FragmentViewModel viewModel) {
        bindViews((SignOutActivityBinding)binding, (SignOutViewModel)viewModel);
    }

    @Override
    protected SignOutViewModel createViewModel(Bundle savedInstanceState) {
        // The session is handed on so the view model can close the screen when a sign-in happens.
        return new SignOutViewModel(localization, sessionRepository);
    }

    protected void bindViews(SignOutActivityBinding binding, SignOutViewModel viewModel) {
        setupToolbar(binding.toolbar, true, true, false, DrawableRes.ic_close_24dp);

        // The lambda captures this view model, so each tap goes to the instance created for this
        // activity.
        binding.signUpButton.setOnClickListener(v -> onSignUpClicked(viewModel, v));
    }

    private static void onSignUpClicked(SignOutViewModel viewModel, View view) {
        viewModel.onSignUpClicked();
    }
}
