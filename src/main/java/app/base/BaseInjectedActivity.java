/*
 * Activity base whose dependency fields are filled by BaseActivityInjector. It passes activity
 * results on to the session and credential handlers, and memory-trim calls on to Glide.
 */
package app.base;

import android.content.Intent;

import com.teldevo.feature.shared.base.activity.BaseActivity;

import environment.EnvironmentSettings;

import credentials.CredentialStore;

import identity.IdentityProvider;

import tracking.Tracker;

public abstract class BaseInjectedActivity extends BaseActivity {
    protected CredentialStore navigationHandler;
    protected EnvironmentSettings environmentSettings;
    protected IdentityProvider sessionManager;

    protected Tracker localization;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handlers get every result after super, the session manager first; both fields must
        // be injected before any result arrives.
        this.sessionManager.handleActivityResult(requestCode, resultCode, data);
        this.navigationHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        com.bumptech.glide.Glide.get(this).trimMemory(level);
    }
}
