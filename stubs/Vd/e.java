// Stand-in for the live-chat SDK's chat screen entry (no registry serves the SDK), under the
// shrunk name the app uses: opens a chat session on the configuration's chat server, sending the
// visitor's pre-chat values, and gives its client (Vd.f_2).
package Vd;

import android.content.Context;

import org.json.JSONObject;

public class e {
    private final g_2 configuration;

    private e(g_2 configuration) {
        this.configuration = configuration;
    }

    public static e a(g_2 configuration) {
        return new e(configuration);
    }

    public Ue.a_2 b(Context context) {
        Context app = context.getApplicationContext();
        return Ue.a_2.run(() -> {
            JSONObject fields = new JSONObject();
            for (ue.b_2 field : configuration.chat.preChatFields) {
                fields.put(field.agentLabel, field.value == null ? "" : field.value);
            }
            JSONObject body = new JSONObject().put("button", configuration.chat.buttonId).put("fields", fields);
            JSONObject answer = new JSONObject(Cd.ChatServer.call(configuration.chat, "POST", "sessions", body.toString()));
            return new f_2(app, configuration, answer.getString("session"), answer.getString("greeting"));
        });
    }
}
