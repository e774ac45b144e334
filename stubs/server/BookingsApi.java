// Stands in for the app's booking servers (a user's bookings, their details and cancellation), which
// can't be had: answers are computed from bookings.json, offers.json and the request. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /api/orders ({@code uref}: the user's bookings), GET /api/orders/{id} (one booking with its
 * details, of the {@code uref} or, without it, found by its id alone), GET /api/orders/cancellation
 * (the cancellation form) and POST /api/orders/cancellation (a booking's cancellation: form fields
 * orderId, the reason and the message). Every user but the data's users without bookings has the
 * bookings of the data: their ids are the
 * data's id and the user's code, their dates count from today, their prices from the offers' nightly
 * prices; a cancelled booking stays cancelled for the server's lifetime.
 */
final class BookingsApi {
    private final Map<String, Map<String, Object>> offers = new LinkedHashMap<>();
    private final Map<String, Object> data;
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    @SuppressWarnings("unchecked")
    private BookingsApi(Map<String, Object> offers, Map<String, Object> data) {
        for (Object offer : (List<Object>) offers.get("offers")) {
            this.offers.put((String) ((Map<String, Object>) offer).get("id"), (Map<String, Object>) offer);
        }
        this.data = data;
    }

    static void register(HttpServer http) throws IOException {
        BookingsApi api = new BookingsApi(SettingsServer.data("offers.json"), SettingsServer.data("bookings.json"));
        http.createContext("/api/orders", api::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String user = query.get("uref");
            Object answer;
            if (parts.length == 3 && parts[2].equals("cancellation")) {
                answer = "POST".equals(exchange.getRequestMethod())
                        ? cancel(SettingsServer.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
                        : Map.of("form", data.get("cancellation"));
            } else if (parts.length == 2) {
                answer = user == null ? errors("uref missing") : Map.of("orders", orders(user, host, false));
            } else if (parts.length == 3) {
                Map<String, Object> order = order(parts[2], host, true);
                answer = order == null || (user != null && !parts[2].endsWith("-" + code(user)))
                        ? errors("No booking " + parts[2]) : Map.of("order", order);
            } else {
                answer = null;
            }
            if (answer == null) SettingsServer.send(exchange, 404, "text/plain", "Not found: " + path);
            else SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(answer));
        } finally {
            exchange.close();
        }
    }

    /** The user's bookings, as the list shows them. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> orders(String user, String host, boolean details) {
        List<Map<String, Object>> orders = new ArrayList<>();
        if (((List<Object>) data.get("users_without_bookings")).contains(user)) return orders;
        for (Object booking : (List<Object>) data.get("bookings")) {
            orders.add(order(((Map<String, Object>) booking).get("id") + "-" + code(user), host, details));
        }
        return orders;
    }

    /** The booking [orderId] (the data's id, "-", the user's code), null when there is none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> order(String orderId, String host, boolean details) {
        int dash = orderId.lastIndexOf('-');
        Map<String, Object> booking = dash < 0 ? null : booking(orderId.substring(0, dash));
        if (booking == null) return null;
        Map<String, Object> offer = offers.get((String) booking.get("offerId"));
        LocalDate checkIn = LocalDate.now().plusDays(number(booking, "arrivalInDays"));
        LocalDate checkOut = checkIn.plusDays(number(booking, "nights"));
        String image = host + "/" + ((Map<String, Object>) ((List<Object>) offer.get("images")).get(0)).get("medium");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", orderId);
        order.put("offerId", offer.get("id"));
        order.put("status", cancelled.contains(orderId) ? "cancelled" : booking.get("status"));
        order.put("checkIn", checkIn + "T00:00:00Z");
        order.put("checkOut", checkOut + "T00:00:00Z");
        order.put("imageUrl", image);
        order.put("smallImageUrl", image);
        order.put("shortLocation", offer.get("shortLocation"));
        order.put("geoLocation", offer.get("geoLocation"));
        boolean review = Boolean.TRUE.equals(booking.get("reviewNeeded")) && checkOut.isBefore(LocalDate.now());
        order.put("isPropertyReviewNeeded", review);
        if (review) order.put("propertyReviewUrl", host + "/reviews/" + orderId);
        if (!details) return order;

        String location = (String) offer.get("shortLocation");
        order.put("title", offer.get("title"));
        order.put("accommodationType", offer.get("generalTitle"));
        order.put("locationId", ((List<Object>) offer.get("locationIds")).get(0));
        order.put("locationTrailStart", location.substring(location.indexOf(',') + 1).trim());
        order.put("locationTrailEnd", location.substring(0, location.indexOf(',')));
        order.put("providerName", offer.get("providerName"));
        order.put("providerBookingId", booking.get("providerBookingId"));
        order.put("checkInTime", booking.get("checkInTime"));
        order.put("checkOutTime", booking.get("checkOutTime"));
        long adults = number(booking, "adults");
        long children = number(booking, "children");
        order.put("guests", adults + (adults == 1 ? " adult" : " adults") + (children > 0 ? ", " + children + (children == 1 ? " child" : " children") : ""));
        order.put("person", data.get("guest"));
        order.put("cost", cost(offer, number(booking, "nights")));
        order.put("policies", policies(checkIn));
        order.put("receiptUrl", host + "/api/orders/" + orderId + "/receipt");
        order.put("customerSupportInfo", ((Map<String, Object>) data.get("providers")).get(offer.get("providerName")));
        order.put("createdDate", LocalDate.now().minusDays(number(booking, "createdDaysAgo")) + "T10:00:00Z");
        return order;
    }

    /** The stay's price: the nights at the offer's nightly price, then the data's fees. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> cost(Map<String, Object> offer, long nights) {
        String currency = (String) offer.get("currency");
        double travel = nights * ((Number) offer.get("pricePerNight")).doubleValue();
        double total = travel;
        List<Object> items = new ArrayList<>();
        items.add(price("Travel price", travel, currency, nights + " nights"));
        for (Object item : (List<Object>) data.get("fees")) {
            Map<String, Object> fee = (Map<String, Object>) item;
            double amount = ((Number) fee.get("amount")).doubleValue();
            total += amount;
            items.add(price((String) fee.get("label"), amount, currency, null));
        }
        return Map.of("travelPrice", items.get(0), "totalPrice", price("Total price", total, currency, null), "items", items);
    }

    private static Map<String, Object> price(String label, double amount, String currency, String description) {
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("label", label);
        price.put("formatted", String.format(Locale.US, "%s %.2f", currency, amount));
        price.put("description", description);
        return price;
    }

    /** Free cancellation ends the data's number of days before the stay. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> policies(LocalDate checkIn) {
        Map<String, Object> policies = new LinkedHashMap<>((Map<String, Object>) data.get("policies"));
        LocalDate freeUntil = checkIn.minusDays(number(data, "free_cancellation_days"));
        policies.put("cancellationDetailsContent", ((String) policies.get("cancellationDetailsContent"))
                .replace("[DATE]", freeUntil.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.US))));
        return policies;
    }

    /** Cancels the booking the form names; refused without a reason, or for a past or cancelled booking. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> cancel(Map<String, String> form) {
        Map<String, Object> fields = (Map<String, Object>) data.get("cancellation");
        String reason = form.get((String) ((Map<String, Object>) fields.get("reasonSelection")).get("name"));
        String orderId = form.getOrDefault("orderId", "");
        Map<String, Object> order = form.get("uref") == null || !orderId.endsWith("-" + code(form.get("uref")))
                ? null : order(orderId, "", false);
        if (order == null) return errors("No booking " + orderId);
        if (reason == null || reason.isBlank()) return errors("A reason is required");
        if (!"confirmed".equals(order.get("status")) && !"requested".equals(order.get("status"))) {
            return errors("The booking is " + order.get("status"));
        }
        if (LocalDate.parse(((String) order.get("checkIn")).substring(0, 10)).isBefore(LocalDate.now())) {
            return errors("The stay has begun");
        }
        cancelled.add(orderId);
        return Map.of("isSaved", true);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> booking(String id) {
        for (Object booking : (List<Object>) data.get("bookings")) {
            if (id.equals(((Map<String, Object>) booking).get("id"))) return (Map<String, Object>) booking;
        }
        return null;
    }

    /** A short code of the user, part of the user's booking ids. */
    static String code(String user) {
        return Integer.toHexString(user.hashCode() & 0xfffff);
    }

    private static long number(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? 0 : ((Number) value).longValue();
    }

    private static Map<String, Object> errors(String error) {
        return Map.of("hasErrors", true, "errors", List.of(error));
    }
}
