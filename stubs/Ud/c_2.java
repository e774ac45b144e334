// Stand-in for the live-chat SDK's availability answer (no registry serves the SDK), under the
// shrunk name the app uses.
package Ud;

public class c_2 {
    public enum a_2 { AgentsAvailable, NoAgentsAvailable }

    public final a_2 status;

    public c_2(a_2 status) {
        this.status = status;
    }
}
