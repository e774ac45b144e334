// Stand-in for the live-chat SDK's core client (no registry serves the SDK), under the shrunk
// name the app uses: asks the chat server of a configuration whether agents are available.
package Cd;

import java.net.URLEncoder;

public class g_2 {
    private final f_2 configuration;

    private g_2(f_2 configuration) {
        this.configuration = configuration;
    }

    public static g_2 c(f_2 configuration) {
        return new g_2(configuration);
    }

    /** The availability (Ud.c_2) of the configuration's button. */
    public Ue.a_2 a() {
        return Ue.a_2.run(() -> {
            String answer = ChatServer.call(configuration, "GET",
                    "availability?button=" + URLEncoder.encode(configuration.buttonId, "UTF-8"), null);
            return new Ud.c_2(Ud.c_2.a_2.valueOf(new org.json.JSONObject(answer).getString("status")));
        });
    }
}
