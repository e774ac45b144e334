package app.common;

import android.content.Context;

/** Context helpers of the broadcast registries (app.receiver). */
public final class FeedIndexState {
    private FeedIndexState() {
    }

    /** The application's context, or [context] itself where it has none (e.g. a test's). */
    public static Context applicationContext(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }
}
