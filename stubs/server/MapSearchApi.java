// Stands in for the search server's map search ("search this area"), which can't be had: the offers of
// offers.json inside the map's bounds that fit the rest of the search (guests, bedrooms, types, the
// filters of FiltersApi), computed from the request. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /api/search/map with {@code swLat}, {@code swLng}, {@code neLat}, {@code neLng} and the search
 * params: {@code {"offers": [...]}}, the offers whose place lies in those bounds (a bounds crossing
 * the date line wraps) and that the search's other params and filters leave, the destination
 * aside, most popular first. Bounds missing or not numbers: 400.
 */
final class MapSearchApi {
    private final List<Map<String, Object>> offers;
    private final FiltersApi filtersApi;

    @SuppressWarnings("unchecked")
    private MapSearchApi(Map<String, Object> offers) throws IOException {
        this.offers = (List<Map<String, Object>>) offers.get("offers");
        this.filtersApi = FiltersApi.get();
    }

    static void register(HttpServer http) throws IOException {
        http.createContext("/api/search/map", new MapSearchApi(SettingsServer.data("offers.json"))::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = new HashMap<>(SettingsServer.query(exchange.getRequestURI().getRawQuery()));
            double[] bounds;
            try {
                bounds = new double[] {
                        Double.parseDouble(query.get("swLat")), Double.parseDouble(query.get("swLng")),
                        Double.parseDouble(query.get("neLat")), Double.parseDouble(query.get("neLng")),
                };
            } catch (NullPointerException | NumberFormatException e) {
                SettingsServer.send(exchange, 400, "text/plain", "swLat, swLng, neLat and neLng are required numbers");
                return;
            }
            // The area replaces the destination
            query.remove("location");
            query.remove("placeId");
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            SettingsServer.send(exchange, 200, "application/json",
                    SettingsServer.Json.write(FrontDoorApi.absolute(Map.of("offers", inBounds(bounds, query)), host)));
        } finally {
            exchange.close();
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> inBounds(double[] bounds, Map<String, String> query) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            Map<String, Object> place = (Map<String, Object>) offer.get("geoLocation");
            if (place == null) continue;
            double lat = ((Number) place.get("latitude")).doubleValue();
            double lng = ((Number) place.get("longitude")).doubleValue();
            if (inside(bounds, lat, lng) && SearchApi.matches(offer, query) && filtersApi.matches(offer, query)) found.add(offer);
        }
        found.sort(Comparator.comparingDouble((Map<String, Object> o) -> ((Number) o.get("popularity")).doubleValue()).reversed());
        return found;
    }

    /** [lat, lng] lies in the bounds {swLat, swLng, neLat, neLng}; a west edge east of the east edge crosses the date line. */
    static boolean inside(double[] bounds, double lat, double lng) {
        if (lat < bounds[0] || lat > bounds[2]) return false;
        return bounds[1] <= bounds[3] ? lng >= bounds[1] && lng <= bounds[3] : lng >= bounds[1] || lng <= bounds[3];
    }
}
