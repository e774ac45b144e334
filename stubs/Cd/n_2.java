// Stand-in for the live-chat SDK's session listener (no registry serves the SDK), under the
// shrunk name the app uses: hears of a session's error and of each agent message.
package Cd;

public interface n_2 {
    void B(Ud.d_2 error);

    void m(Ud.j_2 message);
}
