/*
 * Static setters that fill the protected dependency fields of a BaseInjectedActivity, one field
 * per method. The method names do not match the fields they fill: setRouter fills
 * navigationHandler, setNavigator fills environmentSettings and setLocalization fills
 * localization.
 */
package app.base;

import environment.EnvironmentSettings;

import credentials.CredentialStore;

import identity.IdentityProvider;

import tracking.Tracker;

public abstract class BaseActivityInjector {
    public static void setRouter(BaseInjectedActivity baseActivity, CredentialStore navigationHandler) {
        baseActivity.navigationHandler = navigationHandler;
    }

    public static void setNavigator(BaseInjectedActivity baseActivity, EnvironmentSettings navigator) {
        baseActivity.environmentSettings = navigator;
    }

    public static void setSessionManager(BaseInjectedActivity baseActivity, IdentityProvider sessionManager) {
        baseActivity.sessionManager = sessionManager;
    }

    public static void setLocalization(BaseInjectedActivity baseActivity, Tracker tracker) {
        baseActivity.localization = tracker;
    }
}
