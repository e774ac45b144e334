// Stand-in for the live-chat SDK's session error (no registry serves the SDK), under the shrunk
// name the app uses.
package Ud;

public class d_2 extends Exception {
    public d_2(Throwable cause) {
        super(cause);
    }
}
