/*
 * View model for the sign-up failure screen: back closes the screen, and the resend action records
 * a tracking event and then shows the email-sent step before closing.
 */
package com.teldevo.ui.screens.authentication.failure;

import app.tracking.TrackScreen;
import tracking.Tracker;

import routes.CloseRoute;
import app.navigation.ShowEmailSentCommand;

import com.teldevo.shared.common.tracking.TrackingScreen;

import app.base.BaseViewModel;

@TrackScreen(TrackingScreen.SIGN_UP_FAILURE)
public class SignUpFailureViewModel extends BaseViewModel {

    SignUpFailureViewModel(Tracker tracker) {
        super(tracker);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller that the back press was handled here.
        navigate(new CloseRoute());
        return true;
    }

    void onResendLinkClicked() {
        getTracker()
                .structured(getTrackingScreen())
                .categoryAndAction("sign_up", "sign_up_email", "resend_login_link", null)
                .track();

        // The email-sent command is issued before the close route, so that step is shown first and
        // then this screen closes.
        navigate(new ShowEmailSentCommand());
        navigate(new CloseRoute());
    }
}
