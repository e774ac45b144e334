/*
 * Static helpers that write dependencies straight into public fields of a BasicBrowserActivity,
 * one field per method, with no checks or null handling. The method names do not say which field
 * is set, so match them by parameter type. The calls are independent and may run in any order.
 */
package app.browser;

import remoteconfig.RemoteConfig;
import app.injection.LocalConfig;
import app.injection.PowerUser;
import app.injection.UserSession;
import app.persistence.UserAgentProvider;
import admin.AdminServerSettings;
import routes.OpenCustomTabRouteFactory;

import com.teldevo.ui.screens.browser.basic.BasicBrowserActivity;

public abstract class BasicBrowserActivityInjector {

    /**
     * Sets adminServerSettings, not a user-session field.
     */
    public static void injectUserSession(BasicBrowserActivity targetObj, AdminServerSettings value) {
        targetObj.adminServerSettings = value;
    }

    public static void injectConsent(BasicBrowserActivity targetObj, LocalConfig value) {
        targetObj.appSession = value;
    }

    public static void injectNavigator(
            BasicBrowserActivity targetObj,
            OpenCustomTabRouteFactory value
    ) {
        targetObj.openCustomTabRouteFactory = value;
    }

    /**
     * The PowerUser goes into the powerUser field.
     */
    public static void injectLogger(BasicBrowserActivity targetObj, PowerUser value) {
        targetObj.powerUser = value;
    }

    public static void injectRepository(BasicBrowserActivity targetObj, RemoteConfig value) {
        targetObj.remoteConfig = value;
    }

    public static void injectPreferences(
            BasicBrowserActivity targetObj,
            UserAgentProvider value
    ) {
        targetObj.userAgent = value;
    }

    /**
     * Sets userSession; nothing theme-related is touched.
     */
    public static void injectTheme(BasicBrowserActivity targetObj, UserSession value) {
        targetObj.userSession = value;
    }
}
