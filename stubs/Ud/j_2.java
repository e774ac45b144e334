// Stand-in for the live-chat SDK's chat message (no registry serves the SDK), under the shrunk
// name the app uses: who wrote it and its text.
package Ud;

public class j_2 {
    public final String author;
    public final String text;

    public j_2(String author, String text) {
        this.author = author;
        this.text = text;
    }
}
