/*
 * A dependency-injection interface built on dagger.android, created from the Application through
 * its nested Factory. The overloaded inject methods fill the injectable members of the listed
 * fragments, adapters, queries and models. Four provision methods return a tracker, remote config,
 * environment settings and local config. Extending AndroidInjector<Object> adds a general
 * inject(Object) entry point.
 */
package com.teldevo;

import tracking.Tracker;

import home.HomeScreen;

import app.belberio.BelbeRioFragment;

import app.help.steps.HelpBookingNotFoundStepFragment;
import app.help.steps.HelpNoConfirmationStepFragment;
import app.help.steps.HelpQuestionsStepFragment;
import app.help.steps.HelpWrongEmailStepFragment;

import app.injection.LocalConfig;

import app.pelrirel.PelriRelFragment;

import cancellation.CancellationModel;
import cancellation.CancellationQuery;
import app.orders.CancellationSentStepFragment;

import android.app.Application;

import com.teldevo.ui.screens.frontdoor.FrontDoorFragment;
import com.teldevo.ui.screens.orders.pages.OrderPage;
import com.teldevo.ui.screens.orders.pages.ReviewListAdapter;
import com.teldevo.ui.screens.profile.ProfileParentFragment;

import orders.OrdersFragment;

import environment.EnvironmentSettings;

import remoteconfig.RemoteConfig;

public interface AppComponent extends dagger.android.AndroidInjector<Object> {

    /**
     * Takes the Application when the component is built, so bindings can depend on it.
     */
    interface Factory {
        AppComponent create(Application application);

    }

    /**
     * The overload is chosen by the argument's declared type, and only the members that type
     * declares are injected.
     */
    void inject(ProfileParentFragment object);

    void inject(HelpBookingNotFoundStepFragment object);

    void inject(CancellationSentStepFragment cancellationSentStepFragment);

    void inject(HelpNoConfirmationStepFragment gateway);

    void inject(HelpWrongEmailStepFragment query);

    void inject(ReviewListAdapter orderPageView);

    void inject(OrderPage orderPage);

    void inject(PelriRelFragment pelriRelFragment);

    void inject(HomeScreen object);

    void inject(CancellationQuery object);

    void inject(HelpQuestionsStepFragment object);

    void inject(BelbeRioFragment belbeRioFragment);

    void inject(OrdersFragment ordersFragment);

    void inject(CancellationModel cancellationModel);

    void inject(FrontDoorFragment frontDoorFragment);

    /**
     * Dagger matches a provision method by its return type, and the method name plays no part in
     * which object comes back.
     */
    Tracker getStorage();

    RemoteConfig getSessionStore();

    EnvironmentSettings getApiClient();

    LocalConfig getAnalytics();

}
