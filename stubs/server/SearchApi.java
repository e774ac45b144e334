// Stands in for the app's search server, which can't be had: a live search over offers.json, computed
// from the request (destination, guests, bedrooms, types, the filters of FiltersApi, sorting) and answered page by page. Test code only.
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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /api/search (the search params as query) starts a live search: its answer holds the search id,
 * the number of matching offers, the destination's label, the ranking notice of search.json and the
 * first offers found; the providers of search.json answer one after another, so the search is
 * complete once each has answered, one GET /api/search/{id}/poll ({@code offset}) each. Polls of a
 * complete search page through the results, {@code page_size} offers at a time. GET /api/shortlinks
 * ({@code url}) shortens a shared link to /s/{code} on this server, which redirects to it.
 */
final class SearchApi {
    private final List<Map<String, Object>> offers;
    private final List<Map<String, Object>> locations;
    private final Map<String, Object> data;
    private final FiltersApi filtersApi;
    private final Map<String, Search> searches = new ConcurrentHashMap<>();
    private final Map<String, String> links = new ConcurrentHashMap<>(); // long url -> short code

    /** One running search: its matching offers and how many providers answered so far. */
    private static final class Search {
        final List<Map<String, Object>> found;
        final String label;
        final Map<String, Object> filters;
        int answered = 1;

        Search(List<Map<String, Object>> found, String label, Map<String, Object> filters) {
            this.found = found;
            this.label = label;
            this.filters = filters;
        }
    }

    @SuppressWarnings("unchecked")
    private SearchApi(Map<String, Object> offers, Map<String, Object> frontDoor, Map<String, Object> data) throws IOException {
        this.offers = (List<Map<String, Object>>) offers.get("offers");
        this.locations = (List<Map<String, Object>>) frontDoor.get("locations");
        this.data = data;
        this.filtersApi = FiltersApi.get();
    }

    static void register(HttpServer http) throws IOException {
        SearchApi api = new SearchApi(SettingsServer.data("offers.json"), SettingsServer.data("frontdoor.json"),
                SettingsServer.data("search.json"));
        http.createContext("/api/search", api::handle);
        http.createContext("/api/shortlinks", api::shorten);
        http.createContext("/s/", api::expand);
    }

    /** GET /api/shortlinks ({@code url}): a short address on this server that leads to the url. */
    private void shorten(HttpExchange exchange) throws IOException {
        try {
            String url = SettingsServer.query(exchange.getRequestURI().getRawQuery()).get("url");
            if (url == null || url.isEmpty()) {
                SettingsServer.send(exchange, 400, "text/plain", "url missing");
                return;
            }
            String code = links.computeIfAbsent(url, key -> Integer.toString(links.size() + 1, 36));
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(Map.of("shortUrl", host + "/s/" + code)));
        } finally {
            exchange.close();
        }
    }

    /** GET /s/{code}: redirects to the address the code was made for. */
    private void expand(HttpExchange exchange) throws IOException {
        try {
            String code = exchange.getRequestURI().getPath().substring(3);
            for (Map.Entry<String, String> link : links.entrySet()) {
                if (link.getValue().equals(code)) {
                    exchange.getResponseHeaders().set("Location", link.getKey());
                    SettingsServer.send(exchange, 302, "text/plain", "");
                    return;
                }
            }
            SettingsServer.send(exchange, 404, "text/plain", "Not found");
        } finally {
            exchange.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Map<String, Object> answer;
            if (parts.length == 2) {
                answer = start(query);
            } else if (parts.length == 4 && parts[3].equals("poll") && searches.containsKey(parts[2])) {
                answer = poll(parts[2], Integer.parseInt(query.getOrDefault("offset", "0")));
            } else {
                SettingsServer.send(exchange, 404, "text/plain", "Not found");
                return;
            }
            SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(FrontDoorApi.absolute(answer, host)));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> start(Map<String, String> query) {
        String location = query.get("location");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            if (matches(offer, query) && filtersApi.matches(offer, query)) found.add(offer);
        }
        found.sort(order(query.get("sortBy")));
        String id = UUID.randomUUID().toString();
        Map<String, Object> filters = filters(location, found);
        filters.putAll(filtersApi.details(query));
        searches.put(id, new Search(found, label(location), filters));
        return page(id, 0);
    }

    /**
     * While the search runs, the next provider's answer: the first page again, as far as answered
     * (the app keeps the offers it has); once complete, the page after [offset].
     */
    private Map<String, Object> poll(String id, int offset) {
        Search search = searches.get(id);
        synchronized (search) {
            if (search.answered < providers().size()) {
                search.answered++;
                return page(id, 0);
            }
        }
        return page(id, offset);
    }

    /**
     * The offers after [offset] that the providers answered so far, at most a page: while the search
     * runs, the first page fills as each provider answers.
     */
    private Map<String, Object> page(String id, int offset) {
        Search search = searches.get(id);
        boolean completed = search.answered >= providers().size();
        List<String> answeredBy = providers().subList(0, search.answered);
        int pageSize = ((Number) data.get("page_size")).intValue();
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = offset; i < search.found.size() && page.size() < pageSize; i++) {
            Map<String, Object> offer = search.found.get(i);
            if (!completed && (i >= pageSize || !answeredBy.contains(offer.get("providerName")))) continue;
            page.add(offer);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("searchId", id);
        answer.put("offers", page);
        answer.put("totalCount", search.found.size());
        answer.put("locationLabel", search.label);
        answer.put("filters", search.filters);
        answer.put("legalInfo", data.get("legal"));
        answer.put("completed", completed);
        return answer;
    }

    /** The destination, guests, bedrooms and types of [query] all fit [offer]. */
    @SuppressWarnings("unchecked")
    static boolean matches(Map<String, Object> offer, Map<String, String> query) {
        String location = query.get("location");
        if (location != null && !((List<String>) offer.get("locationIds")).contains(location)) return false;
        int guests = number(query.get("adults")) + number(query.get("children"));
        if (guests > ((Number) offer.get("maxGuestCount")).intValue()) return false;
        if (number(query.get("bedrooms")) > number((String) offer.get("bedroomCount"))) return false;
        List<String> types = new ArrayList<>();
        query.forEach((key, value) -> {
            if (key.startsWith("type[")) types.add(value.toLowerCase(Locale.ROOT));
        });
        return types.isEmpty() || types.contains(((String) offer.get("generalTitle")).toLowerCase(Locale.ROOT));
    }

    /** Cheapest or dearest first, best rated first, else most popular first. */
    @SuppressWarnings("unchecked")
    private static Comparator<Map<String, Object>> order(String sortBy) {
        Comparator<Map<String, Object>> price = Comparator.comparingDouble(o -> ((Number) o.get("pricePerNight")).doubleValue());
        Comparator<Map<String, Object>> stars =
                Comparator.comparingDouble(o -> ((Number) ((Map<String, Object>) o.get("ratings")).get("stars")).doubleValue());
        Comparator<Map<String, Object>> popularity = Comparator.comparingDouble(o -> ((Number) o.get("popularity")).doubleValue());
        if ("price_asc".equals(sortBy)) return price;
        if ("price_desc".equals(sortBy)) return price.reversed();
        if ("rating".equals(sortBy)) return stars.reversed();
        return popularity.reversed();
    }

    /** The filters of the search: its destination, with the map area around the offers found. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> filters(String location, List<Map<String, Object>> found) {
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("name", location);
        place.put("label", label(location));
        place.put("type", "city");
        place.put("activeLabel", label(location));
        place.put("placeId", location);
        if (!found.isEmpty()) {
            double south = 90, west = 180, north = -90, east = -180;
            for (Map<String, Object> offer : found) {
                Map<String, Object> at = (Map<String, Object>) offer.get("geoLocation");
                double lat = ((Number) at.get("latitude")).doubleValue(), lon = ((Number) at.get("longitude")).doubleValue();
                south = Math.min(south, lat);
                north = Math.max(north, lat);
                west = Math.min(west, lon);
                east = Math.max(east, lon);
            }
            place.put("bounds", Map.of("northEast", Map.of("latitude", north, "longitude", east),
                    "southWest", Map.of("latitude", south, "longitude", west)));
        }
        Map<String, Object> filters = new LinkedHashMap<>();
        filters.put("location", place);
        filters.put("extraParams", Map.of());
        return filters;
    }

    private String label(String location) {
        for (Map<String, Object> known : locations) {
            if (known.get("id").equals(location)) return (String) known.get("label");
        }
        return location;
    }

    @SuppressWarnings("unchecked")
    private List<String> providers() {
        return (List<String>) data.get("providers");
    }

    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
