/*
 * Screen shown after sign-up failed, with a close toolbar and a button to send the link again. The
 * base activity inflates getLayoutResId, asks createViewModel for the view model and then calls
 * onBindViewModel, which wires the views. Button taps are passed straight to the view model, which
 * handles tracking and navigation.
 */
package com.teldevo.ui.screens.authentication.failure;

import app.resources.DrawableRes;

import app.ui.databinding.SignUpFailureActivityBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;

import app.base.BaseActivity;
import app.base.FragmentViewModel;

public class SignUpFailureActivity extends BaseActivity {

    /**
     * Callers start this screen with the returned intent; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SignUpFailureActivity.class);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.sign_up_failure_activity;
    }

    @Override
    protected void onBindViewModel(ViewDataBinding binding, FragmentViewModel viewModel) {
        // The casts hold only because getLayoutResId and createViewModel return this screen's
        // layout and view model.
        bindViews((SignUpFailureActivityBinding)binding, (SignUpFailureViewModel)viewModel);
    }

    @Override
    protected SignUpFailureViewModel createViewModel(Bundle savedInstanceState) {
        return new SignUpFailureViewModel(localization);
    }

    protected void bindViews(SignUpFailureActivityBinding binding, SignUpFailureViewModel viewModel) {
        // The toolbar uses a close icon, so it acts as a close action.
        setupToolbar(binding.toolbar, true, true, false, DrawableRes.ic_close_24dp);

        // The lambda captures this view model, so each tap goes to the instance created for this
        // activity.
        binding.resendButton.setOnClickListener(v -> onResendClicked(viewModel, v));
    }

    private static void onResendClicked(SignUpFailureViewModel viewModel, View view) {
        viewModel.onResendLinkClicked();
    }
}
