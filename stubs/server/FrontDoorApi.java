// Stands in for the app's servers behind the front door (top locations, offers and their prices,
// stories, partner vouchers and the partner's sign-in page), which can't be had:
// answers are computed from offers.json, frontdoor.json and the request (the wish lists: WishListApi). Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /toplocations (the most searched locations, {@code limit}), GET /api/screens/{id}/offers (a
 * screen's offers, e.g. the best rated by popularity, {@code limit}), GET /api/offers ({@code ids[]}),
 * GET /api/offers/{id}/price, GET /api/stories ({@code type} feed, single with {@code id} or location
 * with {@code location}),
 * GET /api/vouchers/{partner}, POST
 * /api/vouchers/{partner}/sync and /auth-url (all with {@code session}), and the partner's pages GET
 * /partner/{partner}/authorize (links the session's account and sends the browser back to the app
 * with the voucher) and GET /partner/{partner}/vouchers/{code}. Relative "assets/" links of the data
 * are answered on this server's address.
 */
final class FrontDoorApi {
    private static final int NIGHTS = 7; // the stay priced when the request names no dates

    private final List<Map<String, Object>> offers;
    private final Map<String, Object> data;
    private final Map<String, String> connected = new ConcurrentHashMap<>(); // partner|session -> partner user id
    private final Set<String> closed = ConcurrentHashMap.newKeySet(); // partner|session

    @SuppressWarnings("unchecked")
    private FrontDoorApi(Map<String, Object> offers, Map<String, Object> data) {
        this.offers = (List<Map<String, Object>>) offers.get("offers");
        this.data = data;
    }

    static void register(HttpServer http) throws IOException {
        FrontDoorApi api = new FrontDoorApi(SettingsServer.data("offers.json"), SettingsServer.data("frontdoor.json"));
        for (String path : new String[] {"/toplocations", "/api/screens/", "/api/offers", "/api/stories", "/api/vouchers/",
                "/partner/"}) {
            http.createContext(path, api::handle);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            Map<String, List<String>> query = params(exchange.getRequestURI().getRawQuery());
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            boolean post = "POST".equals(exchange.getRequestMethod());
            Object answer;
            if (path.equals("/toplocations")) {
                answer = Map.of("locations", best(list("locations"), "searches", limit(query)));
            } else if (parts.length == 4 && parts[1].equals("screens") && parts[3].equals("offers")) {
                answer = screen(parts[2], limit(query));
            } else if (path.equals("/api/offers")) {
                answer = offersById(query.getOrDefault("ids[]", List.of()));
            } else if (parts.length == 4 && parts[1].equals("offers") && parts[3].equals("price")) {
                answer = price(parts[2]);
            } else if (path.equals("/api/stories")) {
                answer = story(first(query, "type"), first(query, "id"), first(query, "location"));
                if (answer == null) {
                    SettingsServer.send(exchange, 200, "application/json", "null"); // no such story
                    return;
                }
            } else if (parts.length >= 3 && parts[1].equals("vouchers") && voucher(parts[2]) != null) {
                String session = first(query, "session");
                if (session == null) {
                    SettingsServer.send(exchange, 400, "text/plain", "session missing");
                    return;
                }
                String action = parts.length > 3 ? parts[3] : "";
                if (post && action.equals("sync")) closed.add(parts[2] + "|" + session);
                answer = post && action.equals("auth-url")
                        ? Map.of("url", host + "/partner/" + parts[2] + "/authorize?session=" + encode(session))
                        : status(parts[2], session);
            } else if (parts.length == 3 && parts[0].equals("partner") && parts[2].equals("authorize") && voucher(parts[1]) != null) {
                authorize(exchange, parts[1], first(query, "session"), host);
                return;
            } else if (parts.length == 4 && parts[0].equals("partner") && parts[2].equals("vouchers") && voucher(parts[1]) != null) {
                answer = Map.of("partner", parts[1], "code", parts[3]);
            } else {
                answer = null;
            }
            if (answer == null) SettingsServer.send(exchange, 404, "text/plain", "Not found: " + path);
            else SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(absolute(answer, host)));
        } finally {
            exchange.close();
        }
    }

    /** The screen's offers: at least its min_stars, most popular first. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> screen(String id, int limit) {
        Map<String, Object> screen = (Map<String, Object>) ((Map<String, Object>) data.get("screens")).get(id);
        if (screen == null) return null;
        double minStars = ((Number) screen.get("min_stars")).doubleValue();
        List<Map<String, Object>> rated = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            if (((Number) ((Map<String, Object>) offer.get("ratings")).get("stars")).doubleValue() >= minStars) rated.add(offer);
        }
        return Map.of("offers", best(rated, "popularity", limit));
    }

    private List<Map<String, Object>> offersById(List<String> ids) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> offer = offer(id);
            if (offer != null) found.add(offer);
        }
        return found;
    }

    /** The offer's price for a stay of NIGHTS nights, per night shown first. */
    private Map<String, Object> price(String offerId) {
        Map<String, Object> offer = offer(offerId);
        if (offer == null) return null;
        double night = ((Number) offer.get("pricePerNight")).doubleValue();
        String currency = (String) offer.get("currency");
        String symbol = switch (currency) {
            case "EUR" -> "€";
            case "USD" -> "$";
            case "GBP" -> "£";
            default -> currency + " ";
        };
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("offerId", offerId);
        price.put("currencyCode", currency);
        price.put("currencySymbol", symbol);
        price.put("totalPrice", night * NIGHTS);
        price.put("display", symbol + String.format(Locale.ROOT, "%.0f", night));
        price.put("perNight", symbol + String.format(Locale.ROOT, "%.0f", night));
        price.put("total", symbol + String.format(Locale.ROOT, "%.0f", night * NIGHTS));
        price.put("duration", NIGHTS);
        price.put("mode", "PER_NIGHT");
        price.put("dataStatus", "COMPLETED");
        price.put("isOrderAvailable", true);
        return price;
    }

    /** The feed story, the single story [id] or the story of the place [location]; null when there is none. */
    private Object story(String type, String id, String location) {
        for (Map<String, Object> story : list("stories")) {
            boolean match = "feed".equals(type) ? "feed".equals(story.get("type"))
                    : "location".equals(type) ? "location".equals(story.get("type")) && story.get("location").equals(location)
                    : "single".equals(story.get("type")) && story.get("storyId").equals(id);
            if (match) return Map.of("storyId", story.get("storyId"), "content", story.get("content"));
        }
        return null;
    }

    private Map<String, Object> status(String partner, String session) {
        String key = partner + "|" + session;
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("offered", !closed.contains(key));
        status.put("connected", connected.containsKey(key));
        status.put("user_id", connected.get(key));
        return status;
    }

    /** Links the session's partner account and sends the browser back to the app with the voucher page. */
    private void authorize(HttpExchange exchange, String partner, String session, String host) throws IOException {
        if (session == null) {
            SettingsServer.send(exchange, 400, "text/plain", "session missing");
            return;
        }
        String hash = Integer.toHexString((partner + "|" + session).hashCode() & 0xfffffff);
        connected.put(partner + "|" + session, partner + "-user-" + hash);
        String code = voucher(partner).get("code_prefix") + "-" + hash.toUpperCase(Locale.ROOT);
        String voucherPage = host + "/partner/" + partner + "/vouchers/" + code;
        exchange.getResponseHeaders().set("Location", data.get("app_scheme") + "://partner/voucher?url=" + encode(voucherPage));
        SettingsServer.send(exchange, 302, "text/plain", "");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> voucher(String partner) {
        return (Map<String, Object>) ((Map<String, Object>) data.get("vouchers")).get(partner);
    }

    private Map<String, Object> offer(String id) {
        for (Map<String, Object> offer : offers) {
            if (offer.get("id").equals(id)) return offer;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.get(name);
    }

    /** The first [limit] of [items], highest [key] first. */
    private static List<Map<String, Object>> best(List<Map<String, Object>> items, String key, int limit) {
        List<Map<String, Object>> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingDouble((Map<String, Object> item) -> ((Number) item.get(key)).doubleValue()).reversed());
        return sorted.subList(0, Math.min(limit, sorted.size()));
    }

    private static int limit(Map<String, List<String>> query) {
        String limit = first(query, "limit");
        return limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit);
    }

    /** [value] with its relative "assets/" links made absolute on [host]. */
    static Object absolute(Object value, String host) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((key, item) -> copy.put((String) key, absolute(item, host)));
            return copy;
        }
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            list.forEach(item -> copy.add(absolute(item, host)));
            return copy;
        }
        return value instanceof String text && text.startsWith("assets/") ? host + "/" + text : value;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    /** Query parameters with every value of a repeated name, e.g. ids[]=a&ids[]=b. */
    static Map<String, List<String>> params(String raw) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        return params;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
