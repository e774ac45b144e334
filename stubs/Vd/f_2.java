// Stand-in for the live-chat SDK's chat client (no registry serves the SDK), under the shrunk
// name the app uses: one chat session with the chat server; a opens its screen (ChatActivity),
// the visitor's messages go to the server and its answers come back as the agent's; h ends it.
package Vd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    /** The chat whose screen is open, if any. */
    static f_2 shown;

    private final Context context;
    private final g_2 configuration;
    private final String session;
    private final List<Ud.j_2> messages = new ArrayList<>();
    private Cd.n_2 sessionListener;
    private h_2 screenListener;
    private boolean ended;

    f_2(Context context, g_2 configuration, String session, String greeting) {
        this.context = context;
        this.configuration = configuration;
        this.session = session;
        messages.add(new Ud.j_2(ChatActivity.AGENT, greeting));
    }

    public f_2 i(Cd.n_2 listener) {
        sessionListener = listener;
        return this;
    }

    public f_2 c(h_2 listener) {
        screenListener = listener;
        return this;
    }

    /** Opens the chat's screen over [activity]. */
    public void a(Activity activity) {
        shown = this;
        activity.startActivity(new Intent(activity, ChatActivity.class));
    }

    /** Ends the session on the server and closes its screen. */
    public void h() {
        if (ended) return;
        ended = true;
        if (shown == this) shown = null;
        Ue.a_2.run(() -> Cd.ChatServer.call(configuration.chat, "POST", "sessions/" + session + "/end", null));
    }

    public synchronized List<Ud.j_2> messages() {
        return new ArrayList<>(messages);
    }

    public boolean isEnded() {
        return ended;
    }

    /** Sends the visitor's [text]; the agent's answer (Ud.j_2) is the result. */
    public Ue.a_2 send(String text) {
        synchronized (this) {
            messages.add(new Ud.j_2(ChatActivity.VISITOR, text));
        }
        Ue.a_2 reply = Ue.a_2.run(() -> {
            String body = new JSONObject().put("text", text).toString();
            JSONObject answer = new JSONObject(Cd.ChatServer.call(configuration.chat, "POST", "sessions/" + session + "/messages", body));
            Ud.j_2 message = new Ud.j_2(ChatActivity.AGENT, answer.getString("reply"));
            synchronized (this) {
                messages.add(message);
            }
            if (sessionListener != null) sessionListener.m(message);
            return message;
        });
        reply.i((source, error) -> {
            if (sessionListener != null) sessionListener.B(new Ud.d_2(error));
        });
        return reply;
    }

    /** The visitor left the chat: the app hears the chat ended. */
    void leave() {
        if (screenListener != null) screenListener.b();
        h();
    }
}
