/*
 * Bridges browser history changes from a page in a WebView to native code. register exposes this
 * object to JavaScript as BrowserHistory, installHistoryHook injects a script that calls propagate
 * whenever the history state changes, and propagate parses the JSON into a HistoryItem and hands
 * it to the listener. register has to be called before the hook script runs, because the script
 * calls BrowserHistory.propagate.
 */
package com.teldevo.ui.screens.browser.components;

import app.logging.Logger;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.teldevo.logging.AppErrorCategory;

import app.errors.logging.ErrorLevel;
import app.errors.logging.ErrorLoggingKt;

public class BrowserHistoryJsInterface {
    private final @NonNull Gson gson = new GsonBuilder()
            .serializeNulls()
            .create();
    /**
     * Gets every history item that parses; parse failures never reach it.
     */
    private final @NonNull HistoryStateListener listener;

    /**
     * Value object parsed by Gson from the page's history state; equality and hashing cover both
     * key and state.
     */
    public static class HistoryItem {
        public final @NonNull String key;
        public final @NonNull State state;

        HistoryItem(@NonNull String key, @NonNull State state) {
            this.key = key;
            this.state = state;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HistoryItem that = (HistoryItem) o;

            // Two items are equal only when both the key and the nested state are equal.
            return key.equals(that.key) && state.equals(that.state);
        }

        @Override
        public int hashCode() {
            int result = key.hashCode();
            result = 31 * result + state.hashCode();
            return result;
        }

        @Override
        public @NonNull String toString() {
            return "HistoryItem { key = '" + key + "', state = " + state + " }";
        }

        /**
         * Holds the page's active modal name; null means no modal is open.
         */
        public static class State {
            public final @Nullable String activeModal;

            State(@Nullable String activeModal) {
                this.activeModal = activeModal;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                State state = (State) o;

                // Two states with null activeModal are equal, and so are two with equal strings.
                return activeModal != null ? activeModal.equals(state.activeModal) : state.activeModal == null;
            }

            @Override
            public int hashCode() {
                // A null modal hashes to 0, in line with the equals rule above.
                return activeModal != null ? activeModal.hashCode() : 0;
            }

            @Override
            public @NonNull String toString() {
                return "State { activeModal = '" + activeModal + "' }";
            }
        }
    }

    public interface HistoryStateListener {
        void onHistoryStateChanged(@NonNull HistoryItem history);
    }

    /**
     * Private, so instances are created only through create.
     */
    private BrowserHistoryJsInterface(@NonNull HistoryStateListener listener) {
        this.listener = listener;
    }

    public static BrowserHistoryJsInterface create(@NonNull HistoryStateListener listener) {
        return new BrowserHistoryJsInterface(listener);
    }

    public void register(@NonNull WebView webView) {
        // The name BrowserHistory must match the object that the hook script calls.
        webView.addJavascriptInterface(this, "BrowserHistory");
    }

    // Hooks popstate, pushState and replaceState so every history state change is forwarded to propagate().
    public void installHistoryHook(@NonNull WebView webView) {
        // The script wraps pushState and replaceState: it forwards the new state first and then
        // calls the original function with the same arguments, so the page still navigates as
        // before; popstate forwards the state of the entry moved to.
        webView.evaluateJavascript("function propagateHistoryState(t){BrowserHistory.propagate(JSON.stringify(t))}window.addEventListener('popstate',t=>{propagateHistoryState(t.state)}),function(t){var a=t.pushState;t.pushState=function(e){return propagateHistoryState(e),a.apply(t,arguments)};var e=t.replaceState;t.replaceState=function(a){return propagateHistoryState(a),e.apply(t,arguments)}}(window.history)", null);
    }

    /**
     * Without this annotation the WebView does not expose the method to page JavaScript.
     */
    @JavascriptInterface
    public void propagate(@NonNull String payload) {
        // The payload is the stringified history state; a payload that does not parse, or that
        // parses to null, goes to the catch and is logged instead of reaching the listener.
        try {
            HistoryItem item = gson.fromJson(payload, HistoryItem.class);
            Logger.e("Received a new history item with key '%s' from the JS bridge interface. Item details: %s.", item.key, item);

            // This runs on the thread the WebView uses for JavaScript calls, so the listener must
            // handle being called off the main thread.
            listener.onHistoryStateChanged(item);
        }
        catch (Exception e) {
            ErrorLoggingKt.logException(e, AppErrorCategory.Companion.getBrowser(), null, ErrorLevel.ERROR);
        }
    }
}
