/*
 * An Android BroadcastReceiver that hands every intent it gets straight to its owning registry's
 * onBroadcast. BroadcastRegistry creates, registers and unregisters it.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FilterReceiver extends BroadcastReceiver {

    final BroadcastRegistry owner;

    FilterReceiver(BroadcastRegistry broadcastRegistry,
                   ComparisonManager comparisonManager) {
        this.owner = broadcastRegistry;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.onBroadcast(context, intent);
    }
}
