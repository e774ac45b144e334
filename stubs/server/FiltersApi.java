// Stands in for the filters part of the app's search server, which can't be had: the filters of a search
// (types, amenities, rating, distance, price, free cancellation, deals, sorting) with their counts, the
// price histogram, and the narrowing of the search by them, computed from offers.json and filters.json.
// Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * GET /api/filters (the search params as query): the filters of the search at its destination, each
 * choice as the query has it, with the number of offers each choice leaves. GET /api/filters/histogram:
 * the nightly prices of the offers the other filters leave, counted in buckets across the price range.
 * The live search (SearchApi) narrows its offers by {@link #matches} and answers these filters with them.
 */
final class FiltersApi {
    private static final String FILTER_KEYS =
            "location|(type|properties|saleType)\\[\\d+]|rating|minPricePerNight|maxPricePerNight|priceType|showFullPrice|freeCancellation|discounts|sortBy";
    private static FiltersApi instance;

    private final List<Map<String, Object>> offers;
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    private FiltersApi(Map<String, Object> offers, Map<String, Object> data) {
        this.offers = (List<Map<String, Object>>) offers.get("offers");
        this.data = data;
    }

    static synchronized FiltersApi get() throws IOException {
        if (instance == null) instance = new FiltersApi(SettingsServer.data("offers.json"), SettingsServer.data("filters.json"));
        return instance;
    }

    static void register(HttpServer http) throws IOException {
        FiltersApi api = get();
        http.createContext("/api/filters", exchange -> {
            try {
                Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
                Object answer = exchange.getRequestURI().getPath().endsWith("/histogram")
                        ? api.histogram(query) : Map.of("filters", api.details(query));
                SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(answer));
            } finally {
                exchange.close();
            }
        });
    }

    // ---- narrowing ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> extra(Map<String, Object> offer) {
        Object known = ((Map<String, Object>) data.get("offers")).get(offer.get("id"));
        return known == null ? Map.of() : (Map<String, Object>) known;
    }

    /** The offers at the query's destination with room for its guests. */
    private List<Map<String, Object>> base(Map<String, String> query) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            if (SearchApi.matches(offer, strip(query, "type"))) found.add(offer);
        }
        return found;
    }

    /** The query without the filter [key] (its indexed values too). */
    private static Map<String, String> strip(Map<String, String> query, String key) {
        Map<String, String> rest = new LinkedHashMap<>(query);
        rest.keySet().removeIf(k -> k.equals(key) || k.startsWith(key + "["));
        return rest;
    }

    /** Whether [offer] has what the query's filters ask for: amenities, rating, price, distance, free cancellation, deals. */
    @SuppressWarnings("unchecked")
    boolean matches(Map<String, Object> offer, Map<String, String> query) {
        Map<String, Object> extra = extra(offer);
        for (Map.Entry<String, String> param : query.entrySet()) {
            String key = param.getKey(), value = param.getValue();
            if (key.startsWith("properties[")
                    && !((List<String>) extra.getOrDefault("amenities", List.of())).contains(value)) return false;
            if (key.equals("rating") && stars(offer) < Double.parseDouble(value)) return false;
            if (key.equals("minPricePerNight") && price(offer) < amount(value)) return false;
            if (key.equals("maxPricePerNight") && price(offer) > amount(value)) return false;
            if (((Map<String, Object>) data.get("distances")).containsKey(key)
                    && (!(extra.get(key) instanceof Number) || ((Number) extra.get(key)).doubleValue() > Double.parseDouble(value))) return false;
            if (key.equals("freeCancellation") && value.equals("1") && !Boolean.TRUE.equals(extra.get("freeCancellation"))) return false;
            if (key.equals("discounts") && value.equals("1") && !extra.containsKey("discount")) return false;
        }
        return true;
    }

    private boolean all(Map<String, Object> offer, Map<String, String> query) {
        return SearchApi.matches(offer, query) && matches(offer, query);
    }

    private int count(Map<String, String> query, Predicate<Map<String, Object>> also) {
        int n = 0;
        for (Map<String, Object> offer : base(query)) if (all(offer, query) && also.test(offer)) n++;
        return n;
    }

    @SuppressWarnings("unchecked")
    private static double stars(Map<String, Object> offer) {
        return ((Number) ((Map<String, Object>) offer.get("ratings")).get("stars")).doubleValue();
    }

    private static double price(Map<String, Object> offer) {
        return ((Number) offer.get("pricePerNight")).doubleValue();
    }

    /** "80EUR" → 80. */
    private static double amount(String value) {
        return Double.parseDouble(value.replaceAll("[^0-9.]", ""));
    }

    // ---- the filters ----

    private static Map<String, Object> value(String value, String label, boolean active) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("value", value);
        v.put("label", label);
        v.put("isActive", active);
        return v;
    }

    private static boolean chosen(Map<String, String> query, String key, String value) {
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getKey().startsWith(key + "[") && e.getValue().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    /** The filters of the search [query] asks for, its choices kept, each choice with what it would leave. */
    @SuppressWarnings("unchecked")
    Map<String, Object> details(Map<String, String> query) {
        List<Map<String, Object>> base = base(query);
        Map<String, Object> filters = new LinkedHashMap<>();

        // Types: those at the destination, each with the offers it would add.
        Map<String, String> noType = strip(query, "type");
        List<Map<String, Object>> types = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> offer : base) {
            String type = (String) offer.get("generalTitle");
            if (seen.contains(type)) continue;
            seen.add(type);
            int n = count(noType, o -> type.equals(o.get("generalTitle")));
            types.add(value(type.toLowerCase(Locale.ROOT), type + " (" + n + ")", chosen(query, "type", type)));
        }
        filters.put("type", Map.of("name", "type", "isActive", query.keySet().stream().anyMatch(k -> k.startsWith("type[")),
                "values", Map.of("merged", types)));

        // Amenities, each with the offers that also have it.
        List<Map<String, Object>> amenities = new ArrayList<>();
        for (Map<String, Object> amenity : (List<Map<String, Object>>) data.get("amenities")) {
            String name = (String) amenity.get("value");
            int n = count(query, o -> ((List<String>) extra(o).getOrDefault("amenities", List.of())).contains(name));
            amenities.add(value(name, amenity.get("label") + " (" + n + ")", chosen(query, "properties", name)));
        }
        filters.put("properties", Map.of("name", "properties", "isActive", query.keySet().stream().anyMatch(k -> k.startsWith("properties[")),
                "values", Map.of("merged", amenities)));

        // Rating: each minimum with the offers rated at least that.
        Map<String, String> noRating = strip(query, "rating");
        String rating = query.get("rating");
        List<Map<String, Object>> options = new ArrayList<>();
        for (Number min : (List<Number>) data.get("ratings")) {
            double at = min.doubleValue();
            boolean active = rating == null ? at == 0 : Double.parseDouble(rating) == at;
            options.add(Map.of("label", at == 0 ? "Any" : at + "+", "isActive", active,
                    "count", count(noRating, o -> stars(o) >= at), "link", Map.of("value", at)));
        }
        filters.put("rating", Map.of("name", "rating", "isActive", rating != null, "label", "Guest rating",
                "activeValue", Map.of("max", 5, "label", rating == null ? "Any" : rating + "+"),
                "activeLabel", rating == null ? "Any" : rating + "+", "options", options));

        // Distances (km), each step of the data; the last choice is any distance.
        Map<String, Object> distance = new LinkedHashMap<>();
        for (Map.Entry<String, Object> to : ((Map<String, Object>) data.get("distances")).entrySet()) {
            List<Map<String, Object>> steps = new ArrayList<>();
            List<Number> values = (List<Number>) ((Map<String, Object>) to.getValue()).get("steps");
            for (Number step : values) steps.add(Map.of("value", step));
            String chosen = query.get(to.getKey());
            int key = chosen == null ? values.size() : indexOf(values, Integer.parseInt(chosen));
            distance.put(to.getKey(), Map.of("name", to.getKey(), "label", ((Map<String, Object>) to.getValue()).get("label"),
                    "activeLabel", chosen == null ? "Any" : chosen + " km", "options", steps, "activeKey", key, "isActive", chosen != null));
        }
        filters.put("distance", distance);

        // Price: the range of the destination's prices, the query's bounds within it.
        double low = Double.MAX_VALUE, high = 0;
        for (Map<String, Object> offer : base) {
            low = Math.min(low, price(offer));
            high = Math.max(high, price(offer));
        }
        if (base.isEmpty()) low = 0;
        String currency = (String) data.get("currency");
        Map<String, Object> range = Map.of("min", (int) Math.floor(low), "max", (int) Math.ceil(high), "currency", currency);
        Map<String, Object> values = new LinkedHashMap<>(range);
        if (query.containsKey("minPricePerNight")) values.put("min", (int) amount(query.get("minPricePerNight")));
        if (query.containsKey("maxPricePerNight")) values.put("max", (int) amount(query.get("maxPricePerNight")));
        List<Map<String, Object>> priceTypes = new ArrayList<>();
        for (Map<String, Object> type : (List<Map<String, Object>>) data.get("price_types")) {
            Map<String, Object> t = new LinkedHashMap<>(type);
            t.put("active", type.get("type").equals(query.getOrDefault("priceType", "per_night")));
            priceTypes.add(t);
        }
        filters.put("price", Map.of("name", "price", "active", query.containsKey("minPricePerNight") || query.containsKey("maxPricePerNight"),
                "values", values, "sliderRanges", range, "priceType", priceTypes));

        // Free cancellation and deals, with the offers each leaves.
        boolean free = "1".equals(query.get("freeCancellation"));
        int freeCount = count(strip(query, "freeCancellation"), o -> Boolean.TRUE.equals(extra(o).get("freeCancellation")));
        filters.put("freeCancellation", Map.of("name", "freeCancellation", "label", "Free cancellation (" + freeCount + ")",
                "isActive", free, "description", "Cancel for free until shortly before arrival", "value", "1"));
        boolean deals = "1".equals(query.get("discounts"));
        filters.put("discounts", Map.of("amount", count(strip(query, "discounts"), o -> extra(o).containsKey("discount")),
                "isActive", true, "value", deals ? 1 : 0));

        // Sorting: the orders the search knows, the query's one chosen.
        String sortBy = query.getOrDefault("sortBy", "default");
        List<Map<String, Object>> sorting = new ArrayList<>();
        for (Map<String, Object> option : (List<Map<String, Object>>) data.get("sorting")) {
            sorting.add(value((String) option.get("value"), (String) option.get("label"), option.get("value").equals(sortBy)));
        }
        filters.put("sortingOption", Map.of("label", "Sort by", "options", sorting, "descending", false,
                "activeValue", sortBy, "isActive", !sortBy.equals("default")));

        // The rest of the search (guests, dates, ...) goes along as it is.
        Map<String, String> extra = new LinkedHashMap<>();
        query.forEach((key, value) -> {
            if (!key.matches(FILTER_KEYS) && !((Map<String, Object>) data.get("distances")).containsKey(key)) extra.put(key, value);
        });
        filters.put("extraParams", extra);
        return filters;
    }

    private static int indexOf(List<Number> values, int value) {
        for (int i = 0; i < values.size(); i++) if (values.get(i).intValue() == value) return i;
        return values.size();
    }

    /** The prices of the offers the other filters leave, in equal buckets across the destination's price range. */
    Map<String, Object> histogram(Map<String, String> query) {
        Map<String, String> noPrice = strip(strip(query, "minPricePerNight"), "maxPricePerNight");
        List<Map<String, Object>> base = base(query);
        double low = Double.MAX_VALUE, high = 0;
        for (Map<String, Object> offer : base) {
            low = Math.min(low, price(offer));
            high = Math.max(high, price(offer));
        }
        int size = ((Number) data.get("histogram_buckets")).intValue();
        int[] counts = new int[size];
        for (Map<String, Object> offer : base) {
            if (!all(offer, noPrice)) continue;
            int i = high > low ? (int) ((price(offer) - low) / (high - low) * size) : 0;
            counts[Math.min(i, size - 1)]++;
        }
        List<Integer> buckets = new ArrayList<>();
        for (int n : counts) buckets.add(n);
        return Map.of("min", base.isEmpty() ? 0 : (int) Math.floor(low), "max", (int) Math.ceil(high), "buckets", buckets);
    }
}
