/*
 * Fifteen static setters, each writing one MainActivity field directly with no checks, so a null
 * is stored as given and a second call replaces the first value. MainActivity is in another
 * package, so every field written here must be public for these assignments to compile. The
 * setters share no state and can run in any order. Most setter names do not describe what they
 * store, so callers must pick a setter by its parameter type.
 */
package app.session3;

import analytics.RemoteConfigInitializer;

import remoteconfig.RemoteConfig;

import app.build.AppBuildInfo;

import app.injection.SessionCallback;

import app.injection.UserSession;

import app.navigation.FragmentIntentHandler;

import routes.OpenCustomTabRouteFactory;

import app.navigation2.Navigator;

import app.persistence.UserAgentProvider;

import consent.ConsentProvider;

import app.tracking.AppTrackingInitializer;

import app.tracking2.UserPropertiesTracker;

import conversation.ui.ConversationSignOutObserver;

import com.teldevo.ui.screens.main.MainActivity;

// Sets the injected dependencies of MainActivity.
public abstract class MainActivityInjector {
    public static void setDeepLinkRouter(MainActivity target, SessionCallback value) {
        target.sessionCallback = value;
    }

    public static void setNavigator(MainActivity target, AppBuildInfo value) {
        target.appBuildInfo = value;
    }

    public static void setAnalytics(MainActivity target, UserPropertiesTracker value) {
        target.attributesTracker = value;
    }

    public static void setPreferences(MainActivity target, ConsentProvider value) {
        target.consentProvider = value;
    }

    public static void setSession(MainActivity target, ConversationSignOutObserver value) {
        target.conversationProviderInteractor = value;
    }

    /**
     * The RemoteConfigInitializer and the RemoteConfig that setUserStore passes in go into two
     * separate fields, firebaseRemoteConfigInteractor and remoteConfig.
     */
    public static void setPromoBanner(MainActivity target, RemoteConfigInitializer value) {
        target.firebaseRemoteConfigInteractor = value;
    }

    public static void setLocale(MainActivity target, FragmentIntentHandler value) {
        target.fragmentIntentHandler = value;
    }

    /**
     * MainViewModelFactory2 is the object that ActivityViewModelFactory constructs from the
     * activity and a saved-state builder.
     */
    public static void setSearchController(MainActivity target, MainViewModelFactory2 value) {
        // Stores the factory under mainViewModelFactory. This MainViewModelFactory2 is a different
        // type from the MainViewModelFactory in this package that builds MainViewModel.
        target.mainViewModelFactory = value;
    }

    public static void setMessageBus(MainActivity target, Navigator value) {
        target.navigationManager = value;
    }

    public static void setDeepLinkHandler(MainActivity target, OpenCustomTabRouteFactory value) {
        target.openCustomTabRouteFactory = value;
    }

    public static void setUserStore(MainActivity target, RemoteConfig value) {
        target.remoteConfig = value;
    }

    /**
     * MainActivityStartupHandler is the object PresenterFactory builds from Performance,
     * EnvironmentInitializer and DeepLinkHandler; here it is stored in splashDataLoader.
     */
    public static void setPushRegistrar(MainActivity target, MainActivityStartupHandler value) {
        target.splashDataLoader = value;
    }

    public static void setFeatureFlags(MainActivity target, AppTrackingInitializer value) {
        target.trackingProvidersInteractor = value;
    }

    public static void setBanner(MainActivity target, UserAgentProvider value) {
        target.userAgentProvider = value;
    }

    /**
     * UserSession is also one of the types ProfileViewModelFactory and UserViewModelFactory take
     * from their providers.
     */
    public static void setNotifications(MainActivity target, UserSession value) {
        target.userSession = value;
    }
}
