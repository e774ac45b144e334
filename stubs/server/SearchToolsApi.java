// Stands in for the app's servers of the search tools, which can't be had: destination suggestions
// computed from searchtools.json and the locations of frontdoor.json. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET /api/autocomplete ({@code q}, optional {@code lat}, {@code lng}): the places whose name, or a
 * word of it, starts with the query, their matched part marked {@code <b>…</b>}; an empty query gives
 * the destinations, most searched first, or with a point the destinations nearest to it first.
 */
final class SearchToolsApi {
    private static final int MAX_SUGGESTIONS = 8;

    private final List<Map<String, Object>> places;
    private final Map<String, Number> searches = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private SearchToolsApi(Map<String, Object> data, Map<String, Object> frontDoor) {
        places = (List<Map<String, Object>>) data.get("places");
        for (Map<String, Object> location : (List<Map<String, Object>>) frontDoor.get("locations")) {
            searches.put((String) location.get("id"), (Number) location.get("searches"));
        }
    }

    static void register(HttpServer http) throws IOException {
        SearchToolsApi api = new SearchToolsApi(SettingsServer.data("searchtools.json"), SettingsServer.data("frontdoor.json"));
        http.createContext("/api/autocomplete", api::autocomplete);
    }

    private void autocomplete(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
            String text = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> found = new ArrayList<>();
            if (text.isEmpty()) {
                for (Map<String, Object> place : places) {
                    if ("DESTINATION".equals(place.get("type"))) found.add(suggestion(place, -1, 0));
                }
                Comparator<Map<String, Object>> order = query.containsKey("lat")
                        ? Comparator.comparingDouble(place -> distance(place, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))))
                        : Comparator.comparingDouble(place -> -searches.getOrDefault(place.get("locationId"), 0).doubleValue());
                found.sort(order);
            } else {
                for (Map<String, Object> place : places) {
                    String name = ((String) place.get("name")).toLowerCase(Locale.ROOT);
                    int at = name.startsWith(text) ? 0 : name.indexOf(" " + text);
                    if (at > 0) at++;
                    if (at >= 0) found.add(suggestion(place, at, text.length()));
                }
            }
            SettingsServer.send(exchange, 200, "application/json",
                    SettingsServer.Json.write(found.subList(0, Math.min(found.size(), MAX_SUGGESTIONS))));
        } finally {
            exchange.close();
        }
    }

    /** The place as the app reads it, the [length] characters of its name from [at] marked. */
    private static Map<String, Object> suggestion(Map<String, Object> place, int at, int length) {
        String name = (String) place.get("name");
        Map<String, Object> answer = new LinkedHashMap<>(place);
        answer.put("highlightedName", at < 0 ? name
                : name.substring(0, at) + "<b>" + name.substring(at, at + length) + "</b>" + name.substring(at + length));
        return answer;
    }

    /** Squared degrees, enough to tell nearer from farther. */
    private static double distance(Map<String, Object> place, double latitude, double longitude) {
        double dLat = ((Number) place.get("latitude")).doubleValue() - latitude;
        double dLng = ((Number) place.get("longitude")).doubleValue() - longitude;
        return dLat * dLat + dLng * dLng;
    }
}
