// Part of the live-chat SDK stand-in (no registry serves the SDK): the HTTP calls to the chat
// server that the configuration's pod names (the local server on this machine).
package Cd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class ChatServer {
    private ChatServer() {
    }

    /** Sends [body] (JSON, or nothing) to the chat path [path] and gives the answer; a failed call throws. */
    public static String call(f_2 configuration, String method, String path, String body) throws IOException {
        URL url = new URL("http://" + configuration.liveAgentPod + "/api/chat/" + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Org-Id", configuration.organizationId);
        connection.setRequestProperty("X-Deployment-Id", configuration.deploymentId);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            String answer = bytes.toString(StandardCharsets.UTF_8.name());
            if (code >= 400) throw new IOException("chat " + path + ": " + code + " " + answer);
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
