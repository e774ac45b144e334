/*
 * Sets the activity's injected session field; it lives in the same package so it can write that
 * package-private field directly.
 */
package com.teldevo.ui.screens.authentication.signout;

import app.injection.UserSession;

public abstract class SignOutActivityInjector {
    public static void injectSessionRepository(SignOutActivity activity, UserSession sessionRepository) {
        activity.sessionRepository = sessionRepository;
    }
}
