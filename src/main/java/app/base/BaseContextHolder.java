/*
 * View model base that keeps a Context for resource lookups; getString2 resolves a string resource
 * id through that stored context.
 */
package app.base;

import android.content.Context;

import tracking.Tracker;

public abstract class BaseContextHolder extends BaseViewModel {
    private final Context context;

    public BaseContextHolder(Context context, Tracker tracker) {
        // Defaults the flag passed to BaseViewModel to true.
        this(context, tracker, true);
    }

    public BaseContextHolder(Context context, Tracker tracker, boolean flag) {
        super(tracker, flag);
        this.context = context;
    }

    public Context getContext2() {
        return this.context;
    }

    public String getString2(int i) {
        return this.context.getString(i);
    }
}
