// Stands in for the app server's push token registry (api.MainApi.registerAppToken), which can't be
// had: tokens are kept in memory for the markets of settings.json. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST /api/app/tokens registers a device's token for a user (none when signed out) and a market;
 * a token registered again moves to its new user and market. GET /api/app/tokens lists the tokens
 * of the user and market its query names.
 */
final class PushTokenApi {

    private record Owner(String user, String market) {}

    private final Set<String> markets = new HashSet<>();
    private final Map<String, Owner> owners = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    PushTokenApi() throws IOException {
        for (Object market : (List<Object>) SettingsServer.data("settings.json").get("markets")) {
            markets.add((String) ((Map<String, Object>) market).get("id"));
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
            Owner owner = new Owner(query.getOrDefault("user_id", ""), query.getOrDefault("market", ""));
            String token = query.getOrDefault("token", "");
            if (!markets.contains(owner.market())) {
                SettingsServer.send(exchange, 400, "text/plain", "Unknown market: " + owner.market());
            } else if ("GET".equals(exchange.getRequestMethod())) {
                List<String> tokens = new ArrayList<>();
                owners.forEach((key, value) -> { if (value.equals(owner)) tokens.add(key); });
                SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(Map.of("tokens", tokens)));
            } else if (!"POST".equals(exchange.getRequestMethod()) || token.isBlank()) {
                SettingsServer.send(exchange, 400, "text/plain", "POST with a token");
            } else {
                owners.put(token, owner);
                SettingsServer.send(exchange, 204, "text/plain", "");
            }
        } finally {
            exchange.close();
        }
    }
}
