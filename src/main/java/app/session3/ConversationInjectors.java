/*
 * Ten static setters that fill TabsFragment's injected fields, each writing exactly one field with
 * no checks, so a null is stored as given. The setters share no state and can run in any order.
 * Because TabsFragment is reached without an import, its fields must be non-private for these
 * assignments to compile. Callers should pick a setter by its parameter type, not by its name.
 */
package app.session3;

import app.bottombar.BottomNavigationBarHeightSetter;

import app.bottombar.BottomNavigationScrollHandler;

import remoteconfig.RemoteConfig;

import app.interactor.BottomNavigationInteractor;

import app.navigation.FragmentIntentHandler;

import app.navigation.SearchPageArgumentProvider;

import app.performance.Performance;

import app.wishlist.WishListService;

import com.teldevo.data.user.WishList;

import com.teldevo.feature.conversation.ConversationTab;

// Sets the injected dependencies of a TabsFragment.
public abstract class ConversationInjectors {
    public static void setMessages(TabsFragment target, BottomNavigationBarHeightSetter value) {
        target.bottomNavigationBarHeightSetter = value;
    }

    /**
     * The scroll handler goes into bottomNavigationBarScrollOffsetHandler, the only field here
     * whose name does not repeat its type's name.
     */
    public static void setComposer(TabsFragment target, BottomNavigationScrollHandler value) {
        target.bottomNavigationBarScrollOffsetHandler = value;
    }

    public static void setAttachments(TabsFragment target, BottomNavigationInteractor value) {
        target.bottomNavigationInteractor = value;
    }

    public static void setTab(TabsFragment target, ConversationTab value) {
        target.conversationTab = value;
    }

    public static void setLocale(TabsFragment target, FragmentIntentHandler value) {
        target.fragmentIntentHandler = value;
    }

    public static void setPresenter(TabsFragment target, Performance value) {
        target.performance = value;
    }

    public static void setUserStore(TabsFragment target, RemoteConfig value) {
        target.remoteConfig = value;
    }

    public static void setFilters(TabsFragment target, SearchPageArgumentProvider value) {
        target.searchPageArgumentProvider = value;
    }

    /**
     * setUser and setSettings fill the two wish-list fields: setUser stores the WishList data and
     * setSettings stores the WishListService.
     */
    public static void setUser(TabsFragment target, WishList value) {
        target.wishList = value;
    }

    public static void setSettings(TabsFragment target, WishListService value) {
        target.wishListService = value;
    }
}
