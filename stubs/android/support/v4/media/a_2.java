package android.support.v4.media;

/**
 * Stand-in: a shrunk library helper under the obfuscated name the broadcast registry
 * (app.receiver.BroadcastRegistry.dispatch) calls with each listener; it does nothing with it.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Object listener) {
    }
}
