// Stands in for the app's wish list server, which can't be had: the device's wish lists start as
// wishlists.json has them, hold offers of offers.json, and change with the requests. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /api/user (the ids of the device's wish lists), GET /api/wishlists ({@code ids[]}: the lists
 * with their offers), POST /api/wishlists ({@code title}: a new list), PUT /api/wishlists/{id}
 * ({@code title}: renames), DELETE /api/wishlists/{id} and /api/wishlists/{id}/follower (the list
 * is gone), POST and DELETE /api/wishlists/offers/{offerId} (adds the offer to, or takes it off,
 * each list of {@code ids[]}) and DELETE /api/wishlists/{id}/offers/{offerId}. A title must not be
 * blank (400); an unknown list or offer is 404. What a request changes, the next one sees.
 */
final class WishListApi {
    private record WishList(String name, List<String> offers) {}

    private final Map<String, Map<String, Object>> offers = new LinkedHashMap<>();
    private final Map<String, WishList> lists = new LinkedHashMap<>();
    private int created;

    @SuppressWarnings("unchecked")
    private WishListApi(Map<String, Object> offers, Map<String, Object> data) {
        for (Object offer : (List<Object>) offers.get("offers")) {
            this.offers.put((String) ((Map<String, Object>) offer).get("id"), (Map<String, Object>) offer);
        }
        for (Object item : (List<Object>) data.get("wishlists")) {
            Map<String, Object> list = (Map<String, Object>) item;
            lists.put((String) list.get("id"), new WishList((String) list.get("name"), new ArrayList<>((List<String>) list.get("offers"))));
        }
    }

    static void register(HttpServer http) throws IOException {
        WishListApi api = new WishListApi(SettingsServer.data("offers.json"), SettingsServer.data("wishlists.json"));
        http.createContext("/api/user", api::handle);
        http.createContext("/api/wishlists", api::handle);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            Map<String, List<String>> query = FrontDoorApi.params(exchange.getRequestURI().getRawQuery());
            String title = query.containsKey("title") ? query.get("title").get(0).trim() : "";
            List<String> ids = query.getOrDefault("ids[]", List.of());
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String method = exchange.getRequestMethod();
            String id = parts.length > 2 ? parts[2] : null;
            Object answer;
            if (parts[1].equals("user")) {
                answer = Map.of("wishlists", new ArrayList<>(lists.keySet()));
            } else if (parts.length == 2 && method.equals("GET")) {
                answer = Map.of("wishlists", wishLists(ids, host));
            } else if ((parts.length == 2 && method.equals("POST")) || (parts.length == 3 && method.equals("PUT"))) {
                if (title.isEmpty()) {
                    SettingsServer.send(exchange, 400, "text/plain", "The title is empty");
                    return;
                }
                if (id == null) id = "wl-" + ++created;
                WishList list = lists.get(id);
                if (list == null && method.equals("PUT")) id = null;
                else lists.put(id, new WishList(title, list == null ? new ArrayList<>() : list.offers()));
                answer = id == null ? null : Map.of("id", id, "name", title);
            } else if (parts.length >= 3 && parts.length <= 4 && method.equals("DELETE") && !id.equals("offers")) {
                answer = lists.remove(id) == null ? null : Map.of("id", id);
            } else if (parts.length == 4 && id.equals("offers") && offers.containsKey(parts[3])) {
                answer = null;
                for (String listId : ids) {
                    WishList list = lists.get(listId);
                    if (list == null) continue;
                    list.offers().remove(parts[3]);
                    if (method.equals("POST")) list.offers().add(0, parts[3]);
                    answer = Map.of("id", listId);
                }
            } else if (parts.length == 5 && method.equals("DELETE") && lists.containsKey(id)) {
                lists.get(id).offers().remove(parts[4]);
                answer = Map.of("id", id);
            } else {
                answer = null;
            }
            if (answer == null) SettingsServer.send(exchange, 404, "text/plain", "Not found: " + path);
            else SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(FrontDoorApi.absolute(answer, host)));
        } finally {
            exchange.close();
        }
    }

    /** The lists of [ids] that exist, with their offers. */
    private List<Map<String, Object>> wishLists(List<String> ids, String host) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String id : ids) {
            WishList list = lists.get(id);
            if (list == null) continue;
            List<Object> listOffers = new ArrayList<>();
            for (String offerId : list.offers()) listOffers.add(offers.get(offerId));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", id);
            answer.put("name", list.name());
            answer.put("offers", listOffers);
            found.add(answer);
        }
        return found;
    }
}
