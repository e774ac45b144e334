// Stands in for the app's account service (e-mail sign-in and account deletion), which can't be had:
// it keeps accounts (seeded from accounts.json), one-time sign-in links and sessions in memory. It
// mails nothing: each sign-in link is printed. Test code only, part of the one local server.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * POST /api/account/link?email= makes a one-time sign-in link for the address and prints it;
 * POST /api/account/session?token= exchanges a link's token for a session (once; a wrong or used
 * token is refused) and creates the account on its first sign-in; DELETE /api/account deletes the
 * account of the request's Bearer session; DELETE /api/account/session ends that session. The
 * settings answer keeps a client's session only while it has not been ended ({@link #ended}).
 */
final class AccountApi {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Map<String, Object> data;
    private final SecureRandom random = new SecureRandom();
    /** Accounts by e-mail address. */
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    /** Link tokens not used yet, with their address. */
    private final Map<String, String> links = new HashMap<>();
    /** Sessions by token, with the account's address. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> endedSessions = new HashSet<>();

    @SuppressWarnings("unchecked")
    AccountApi(Map<String, Object> data) {
        this.data = data;
        for (Object account : (List<Object>) data.get("accounts")) {
            Map<String, Object> fields = (Map<String, Object>) account;
            accounts.put((String) fields.get("email"), fields);
        }
    }

    /** True when [token] was a session of this service that has since ended. */
    synchronized boolean ended(String token) {
        return endedSessions.contains(token);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
            if (method.equals("POST") && path.equals("/api/account/link")) {
                requestLink(exchange, query.getOrDefault("email", "").trim());
            } else if (method.equals("POST") && path.equals("/api/account/session")) {
                signIn(exchange, query.getOrDefault("token", ""));
            } else if (method.equals("DELETE") && (path.equals("/api/account") || path.equals("/api/account/session"))) {
                String email = sessions.get(bearer(exchange));
                if (email == null) {
                    SettingsServer.send(exchange, 401, "text/plain", "No session");
                    return;
                }
                if (path.equals("/api/account")) {
                    accounts.remove(email);
                    System.out.println("Account of " + email + " deleted, reason: " + query.get("reason"));
                    endSessions(email);
                } else {
                    end(bearer(exchange));
                }
                SettingsServer.send(exchange, 204, "text/plain", "");
            } else {
                SettingsServer.send(exchange, 404, "text/plain", "Not found: " + method + " " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private void requestLink(HttpExchange exchange, String email) throws IOException {
        if (!EMAIL.matcher(email).matches()) {
            SettingsServer.send(exchange, 400, "text/plain", "Not an e-mail address: " + email);
            return;
        }
        String token = newToken();
        links.put(token, email);
        String link = data.get("link_scheme") + "://" + exchange.getRequestHeaders().getFirst("Host")
                + data.get("link_path") + "?token=" + token;
        System.out.println("Sign-in link for " + email + ": " + link);
        SettingsServer.send(exchange, 200, "application/json", "{}");
    }

    private void signIn(HttpExchange exchange, String token) throws IOException {
        String email = links.remove(token);
        if (email == null) {
            SettingsServer.send(exchange, 401, "text/plain", "This link is not valid");
            return;
        }
        boolean firstLogin = !accounts.containsKey(email);
        Map<String, Object> account = accounts.computeIfAbsent(email, address -> {
            Map<String, Object> created = new LinkedHashMap<>();
            created.put("id", "u-" + newToken().substring(0, 8));
            created.put("email", address);
            created.put("name", address.substring(0, address.indexOf('@')));
            return created;
        });
        String session = newToken();
        sessions.put(session, email);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("email", email);
        user.put("userId", account.get("id"));
        user.put("userName", account.get("name"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", session);
        answer.put("is_first_login", firstLogin);
        answer.put("user", user);
        SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(answer));
    }

    private void endSessions(String email) {
        for (String session : new ArrayList<>(sessions.keySet())) {
            if (email.equals(sessions.get(session))) end(session);
        }
    }

    private void end(String session) {
        sessions.remove(session);
        endedSessions.add(session);
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring("Bearer ".length()) : "";
    }

    private String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 24; i++) token.append(Integer.toHexString(random.nextInt(16)));
        return token.toString();
    }
}
