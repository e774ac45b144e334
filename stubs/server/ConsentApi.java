// Stands in for the app's consent server (the services the app asks consent for, and the record of
// the user's choice), which can't be had: answers are computed from consent.json and the request.
// Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /api/consent/services?eu=true|false: the services of the consent settings, each with its
 * status before the user chooses (required ones granted; outside the EU also those of the opt-out
 * groups). POST /api/consent with {"version", "services": {id: granted}}: the choice as recorded,
 * every service with its status (required ones always granted).
 */
final class ConsentApi implements HttpHandler {

    private final Map<String, Object> data;

    ConsentApi(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.equals("/api/consent/services")) {
            boolean eu = "true".equals(SettingsServer.query(exchange.getRequestURI().getRawQuery()).get("eu"));
            List<Object> services = new ArrayList<>();
            for (Map<String, Object> service : services()) {
                Map<String, Object> answer = new LinkedHashMap<>(service);
                answer.put("granted", required(service) || !eu && ((List<?>) data.get("opt_out_groups")).contains(service.get("group")));
                services.add(answer);
            }
            send(exchange, 200, Map.of("version", data.get("version"), "services", services));
        } else if (exchange.getRequestMethod().equals("POST") && path.equals("/api/consent")) {
            Map<String, Object> choice = SettingsServer.Json.object(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<?, ?> granted = (Map<?, ?>) choice.get("services");
            if (!data.get("version").equals(choice.get("version"))) {
                send(exchange, 409, Map.of("error", "the consent settings are now version " + data.get("version")));
                return;
            }
            Map<String, Object> recorded = new LinkedHashMap<>();
            for (Map<String, Object> service : services()) {
                recorded.put((String) service.get("id"), required(service) || Boolean.TRUE.equals(granted.get(service.get("id"))));
            }
            if (!recorded.keySet().containsAll(granted.keySet())) {
                send(exchange, 400, Map.of("error", "unknown service"));
                return;
            }
            send(exchange, 200, Map.of("version", data.get("version"), "services", recorded));
        } else {
            send(exchange, 404, Map.of("error", "no such path"));
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> services() {
        return (List<Map<String, Object>>) data.get("services");
    }

    private static boolean required(Map<String, Object> service) {
        return Boolean.TRUE.equals(service.get("required"));
    }

    private static void send(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        SettingsServer.send(exchange, status, "application/json", SettingsServer.Json.write(body));
    }
}
