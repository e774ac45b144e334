/*
 * View model for the expired-profile screen. Its constructor subscribes to session events for its
 * whole lifetime and closes the screen on a sign-in event; back also closes it, and the sign-up
 * action tracks an event and then navigates to sign-up.
 */
package com.teldevo.ui.screens.authentication.signout;

import app.tracking.TrackScreen;
import tracking.Tracker;

import app.injection.UserSession;

import com.teldevo.logging.AppErrorCategory;
import com.teldevo.shared.common.tracking.TrackingScreen;

import app.errors.logging.ErrorLevel;
import app.errors.logging.ErrorLoggingKt;

import routes.CloseRoute;
import app.navigation.GoToSignUpCommand;

import app.base.BaseViewModel;

@TrackScreen(TrackingScreen.PROFILE_EXPIRED)
public class SignOutViewModel extends BaseViewModel {
    SignOutViewModel(Tracker tracker,
                     UserSession sessionRepository) {
        super(tracker);

        // Closes the screen as soon as the user signs in again.
        sessionRepository.observeChanges()
                .compose(untilDestroy())
                .filter(SignOutViewModel::isSignInState)
                .subscribe(this::onSessionStateChanged, SignOutViewModel::logError);
    }

    private void closeScreen() {
        navigate(new CloseRoute());
    }

    private static boolean isSignInState(UserSession.SessionEvent sessionEvent) {
        return sessionEvent == UserSession.SessionEvent.SIGN_IN;
    }

    private void onSessionStateChanged(UserSession.SessionEvent sessionEvent) {
        closeScreen();
    }

    private static void logError(Throwable throwable) {
        ErrorLoggingKt.logException(throwable, AppErrorCategory.Companion.getSession(), null, ErrorLevel.ERROR);
    }

    /**
     * Closes the screen and returns true, so the back press counts as handled.
     */
    @Override
    public boolean onBackPressed() {
        closeScreen();
        return true;
    }

    void onSignUpClicked() {
        getTracker()
                .structured(getTrackingScreen())
                .categoryAndAction("go_to", "sign_up", null, null)
                .track();

        // Only navigates to sign-up; this screen stays open until a sign-in event closes it.
        navigate(new GoToSignUpCommand());
    }
}
