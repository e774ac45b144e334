/*
 * Keeps a single BroadcastReceiver registered on the application context only while it is needed.
 * updateReceiver registers a FilterReceiver for the stored IntentFilter when the registry is
 * enabled or has listeners, and unregisters it once both are false. FilterReceiver forwards each
 * broadcast to the subclass's onBroadcast. setEnabled, dispatch and isRegistered lock on the
 * instance, so the receiver field is read and changed under one lock.
 */
package app.receiver;

import app.common.FeedIndexState;
import app.common.QrGenerationOptions;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Base for receivers that dispatch broadcast events to registered listeners.
 */
public abstract class BroadcastRegistry {

    private final IntentFilter filter;
    private final Context appContext;

    protected final Set receivers = new HashSet();
    protected final QrGenerationOptions dispatcher;

    private FilterReceiver receiver = null;

    private volatile boolean enabled = false;

    protected BroadcastRegistry(QrGenerationOptions dispatcher,
                                IntentFilter filter,
                                Context context) {
        this.dispatcher = dispatcher;
        this.filter = filter;
        appContext = FeedIndexState.applicationContext(context);
    }

    /**
     * Runs under the instance lock held by setEnabled. Traced: setEnabled(true) with no listeners
     * registers a receiver; a later setEnabled(false), with the set still empty, unregisters it
     * and clears the field, so isRegistered() turns false.
     */
    private final void updateReceiver() {
        // The null check prevents a second registration while one is already active.
        if ((enabled || !receivers.isEmpty()) && this.receiver == null) {
            FilterReceiver newReceiver = new FilterReceiver(this, null);
            this.receiver = newReceiver;
            appContext.registerReceiver(newReceiver, filter);
        }
        if (!enabled && receivers.isEmpty()) {
            FilterReceiver current = this.receiver;
            if (current != null) {
                appContext.unregisterReceiver(current);
                this.receiver = null;
            }
        }
    }

    protected abstract void onBroadcast(Context context, Intent intent);

    public final synchronized void setEnabled(boolean value) {
        enabled = value;
        updateReceiver();
    }

    public final synchronized void dispatch(Object obj) {
        Iterator it = new HashSet(receivers).iterator();
        if (it.hasNext()) {
            // Any registered listener aborts dispatch with a NullPointerException.
            android.support.v4.media.a_2.a(it.next());
            throw null;
        }
    }

    /**
     * Reads the receiver under the same lock that setEnabled holds, so it sees the latest
     * registration state.
     */
    public final boolean isRegistered() {
        boolean registered;
        synchronized (this) {
            registered = receiver != null;
        }
        return registered;
    }
}
