/*
 * Static setters that write dependencies into public fields of a HelpActivity, one field each,
 * without checks. A method's name does not name its field, so match them by parameter type.
 */
package app.help;

import app.chat.session.ChatRepository;
import app.chat.session.ChatUiSessionController;
import remoteconfig.RemoteConfig;
import app.injection.LocalConfig;
import app.injection.UserSession;
import routes.OpenCustomTabRouteFactory;

import com.teldevo.ui.screens.help.HelpActivity;

public abstract class HelpActivityInjector {


    /**
     * A ChatRepository goes into the chatController field.
     */
    public static void injectCache(HelpActivity targetObj, ChatRepository value) {
        targetObj.chatController = value;
    }

    public static void injectClient(HelpActivity targetObj, ChatUiSessionController value) {
        targetObj.chatUiSessionController = value;
    }

    /**
     * The LocalConfig lands in sessionHolder.
     */
    public static void injectStorage(HelpActivity targetObj, LocalConfig value) {
        targetObj.sessionHolder = value;
    }

    public static void injectTracker(HelpActivity targetObj, OpenCustomTabRouteFactory value) {
        targetObj.openCustomTabRouteFactory = value;
    }

    public static void injectRouter(HelpActivity targetObj, RemoteConfig value) {
        targetObj.remoteConfig = value;
    }

    /**
     * Sets userSession, not a config field.
     */
    public static void injectConfig(HelpActivity targetObj, UserSession value) {
        targetObj.userSession = value;
    }
}
