// Stands in for the analytics tracker SDK's entry point: creates trackers and keeps the default one.
package sf;

import android.content.Context;

public final class a_2 {
    private static uf.b_2 defaultTracker;

    private a_2() {
    }

    public static uf.b_2 a(Context context, String namespace, tf.d_2 network, tf.m_2 tracker,
                           tf.k_2 session, tf.l_2 subject, tf.b_2 emitter) {
        return new uf.b_2(namespace, emitter);
    }

    /** The default tracker, or null before one was set. */
    public static synchronized uf.b_2 b() {
        return defaultTracker;
    }

    public static synchronized void d(uf.b_2 tracker) {
        defaultTracker = tracker;
    }
}
