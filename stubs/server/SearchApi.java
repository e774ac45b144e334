// Stands in for the app's search server, which can't be had: a live search over offers.json, computed
// from the request (destination, guests, bedrooms, types, the filters of FiltersApi, sorting), its offers then loaded by id. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /api/search (the search params as query) starts a live search: its answer holds the ids of the
 * offers the first provider of search.json found, the filters (with the live search's token and poll
 * delay while other providers still answer), the counts, the destination's label and the ranking
 * notice. Each POST /api/search/poll (the token among {@code rejectedTokens}) lets the next provider
 * answer and gives the ids found so far, in the search's order; the live search ends once each has
 * answered. GET /api/search/offers ({@code ids}, comma-joined) gives those offers in full;
 * GET /api/search/count the counts alone; GET /api/search/alternatives the searches suggested beside
 * one (none here). A search that finds nothing suggests the most searched other destinations. GET /api/shortlinks ({@code url}) shortens a shared link to /s/{code} on this
 * server, which redirects to it.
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
            String path = exchange.getRequestURI().getPath().substring("/api/search".length());
            Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Map<String, Object> answer;
            switch (path) {
                case "", "/" -> answer = start(query);
                case "/count" -> answer = Map.of("summary", summary(find(query), label(query.get("location"))));
                case "/poll" -> answer = poll(SettingsServer.Json.object(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                case "/offers" -> answer = Map.of("offers", byIds(query.getOrDefault("ids", "")));
                case "/alternatives" -> answer = Map.of("alternativeSearches", List.of());
                default -> answer = null;
            }
            if (answer == null) {
                SettingsServer.send(exchange, 404, "text/plain", "Not found");
                return;
            }
            SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(FrontDoorApi.absolute(answer, host)));
        } finally {
            exchange.close();
        }
    }

    private List<Map<String, Object>> find(Map<String, String> query) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            if (matches(offer, query) && filtersApi.matches(offer, query)) found.add(offer);
        }
        found.sort(order(query.get("sortBy")));
        return found;
    }

    private Map<String, Object> start(Map<String, String> query) {
        String location = query.get("location");
        List<Map<String, Object>> found = find(query);
        String id = UUID.randomUUID().toString();
        Map<String, Object> filters = filters(location, found);
        filters.putAll(filtersApi.details(query));
        Search search = new Search(found, label(location), filters);
        searches.put(id, search);
        Map<String, Object> answer = answer(id, search);
        answer.put("legalInfo", data.get("legal"));
        if (found.isEmpty()) answer.put("locationPopularDestinations", popularDestinations(location));
        return answer;
    }

    /** The most searched destinations but [location], each with the search that opens it: what a search that found nothing suggests. */
    private List<Map<String, Object>> popularDestinations(String location) {
        List<Map<String, Object>> popular = new ArrayList<>();
        locations.stream()
                .filter(known -> !known.get("id").equals(location))
                .sorted(Comparator.comparingDouble((Map<String, Object> known) -> ((Number) known.get("searches")).doubleValue()).reversed())
                .forEach(known -> popular.add(Map.of("locationId", known.get("id"), "name", known.get("label"),
                        "image", known.get("images"), "filters", Map.of("location", known.get("id")))));
        return popular;
    }

    /** The next provider answers the live search of the request's token; null for an unknown token. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> poll(Map<String, Object> request) {
        for (Object token : (List<Object>) request.getOrDefault("rejectedTokens", List.of())) {
            Search search = searches.get(String.valueOf(token));
            if (search == null) continue;
            synchronized (search) {
                if (search.answered < providers().size()) search.answered++;
            }
            return answer(String.valueOf(token), search);
        }
        return null;
    }

    /**
     * The ids of the offers the providers answered so far, in the search's order, with the filters
     * (and the live search while providers are still to answer) and the counts.
     */
    private Map<String, Object> answer(String id, Search search) {
        List<String> answeredBy = providers().subList(0, Math.min(search.answered, providers().size()));
        List<Map<String, Object>> previews = new ArrayList<>();
        for (Map<String, Object> offer : search.found) {
            if (answeredBy.contains(offer.get("providerName"))) previews.add(Map.of("id", offer.get("id")));
        }
        Map<String, Object> filters = new LinkedHashMap<>(search.filters);
        if (search.answered < providers().size() && !search.found.isEmpty()) {
            filters.put("liveSearch", Map.of("liveSearchTokens", List.of(id), "pollDelay", data.get("poll_delay")));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("offers", previews);
        answer.put("filters", filters);
        answer.put("summary", summary(search.found, search.label));
        return answer;
    }

    private static Map<String, Object> summary(List<Map<String, Object>> found, String label) {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("filteredCount", found.size());
        summary.put("filteredCountDisplay", String.valueOf(found.size()));
        summary.put("countLabel", found.size() == 1 ? "home" : "homes");
        summary.put("shortLocation", label);
        return summary;
    }

    /** The offers of [ids] (comma-joined) that exist, in that order. */
    private List<Map<String, Object>> byIds(String ids) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (Map<String, Object> offer : offers) {
                if (offer.get("id").equals(id)) found.add(offer);
            }
        }
        return found;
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
