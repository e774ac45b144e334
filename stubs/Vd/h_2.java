// Stand-in for the live-chat SDK's chat screen listener (no registry serves the SDK), under the
// shrunk name the app uses: a, the chat screen was minimised; b, the chat ended.
package Vd;

public interface h_2 {
    void a();

    void b();
}
