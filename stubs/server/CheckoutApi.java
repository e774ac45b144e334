// Stands in for the app's in-app booking service and its payment provider, which can't be had: a
// prepared checkout (DetailsApi's POST /api/checkout) becomes a booking waiting for its payment,
// and the payment page is a plain form that pays or fails. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /api/checkout/{checkoutId} (the checkout of a booking offer: its booking's order id, the
 * payment page, whether it is paid), GET /checkout/{checkoutId}/pay (the payment page: the offer,
 * the price of the stay, pay or fail) and POST /checkout/{checkoutId}/pay (form field result=paid
 * or failed: redirects to the app's order link, the thank-you page or the payment error).
 * The bookings paid here are {@link #booked()}, in the shape of bookings.json's bookings.
 */
final class CheckoutApi {
    private static final List<Map<String, Object>> BOOKED = new ArrayList<>();
    private final Map<String, Map<String, Object>> offers = new LinkedHashMap<>();
    private final Map<String, Object> data;
    /** The booking of each checkout asked for: its order id and whether it is paid. */
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    private CheckoutApi(Map<String, Object> offers, Map<String, Object> data) {
        for (Object offer : (List<Object>) offers.get("offers")) {
            this.offers.put((String) ((Map<String, Object>) offer).get("id"), (Map<String, Object>) offer);
        }
        this.data = data;
    }

    static void register(HttpServer http) throws IOException {
        CheckoutApi api = new CheckoutApi(SettingsServer.data("offers.json"), SettingsServer.data("checkout.json"));
        synchronized (CheckoutApi.class) {
            BOOKED.clear(); // a server started anew has booked nothing yet
        }
        http.createContext("/api/checkout/", api::handle);
        http.createContext("/checkout/", api::handle);
    }

    /** The bookings paid since the server started, newest last. */
    static synchronized List<Map<String, Object>> booked() {
        return new ArrayList<>(BOOKED);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
            boolean api = parts[0].equals("api");
            String checkoutId = parts[api ? 2 : 1];
            Map<String, Object> offer = offer(checkoutId);
            if (offer == null) {
                SettingsServer.send(exchange, 404, "text/plain", "No checkout " + checkoutId);
                return;
            }
            Map<String, Object> order = orders.computeIfAbsent(checkoutId, id -> {
                Map<String, Object> created = new ConcurrentHashMap<>();
                created.put("orderId", "JM" + (1000 + orders.size()));
                created.put("paid", false);
                return created;
            });
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String what = parts.length > 3 ? parts[3] : "";
            if (api && what.equals("form")) {
                Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
                SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(form(checkoutId, offer, query)));
            } else if (api && what.equals("booking")) {
                Map<String, String> fields = SettingsServer.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Map<String, Object> errors = check(fields);
                if (errors.isEmpty()) {
                    order.put("guest", fields);
                    order.put("nights", nights(fields));
                    order.put("adults", adults(fields));
                    order.put("arrival", fields.getOrDefault("arrival", ""));
                }
                SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(
                        errors.isEmpty() ? Map.of("orderId", order.get("orderId")) : Map.of("errors", errors)));
            } else if (api) {
                boolean paid = (Boolean) order.get("paid");
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("orderId", order.get("orderId"));
                answer.put("url", host + "/checkout/" + checkoutId + "/pay");
                answer.put("paid", paid);
                answer.put("providerBookingComplete", paid);
                SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(answer));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String link = data.get("app_scheme") + "://order/" + order.get("orderId");
                if ("paid".equals(SettingsServer.query(body).get("result"))) {
                    pay(order, offer);
                    link += "/thank-you";
                } else {
                    link += "?paymentError=" + data.get("payment_error");
                }
                exchange.getResponseHeaders().set("Location", link);
                SettingsServer.send(exchange, 303, "text/plain", "");
            } else {
                SettingsServer.send(exchange, 200, "text/html", page(checkoutId, offer, order));
            }
        } finally {
            exchange.close();
        }
    }

    /** The booking offer of a checkout id ("co-", the offer's id, "-", a code), null for others. */
    private Map<String, Object> offer(String checkoutId) {
        int dash = checkoutId.lastIndexOf('-');
        if (!checkoutId.startsWith("co-") || dash < 3) return null;
        Map<String, Object> offer = offers.get(checkoutId.substring(3, dash));
        return offer != null && "booking".equals(offer.get("offerBookingType")) ? offer : null;
    }

    private synchronized void pay(Map<String, Object> order, Map<String, Object> offer) {
        if ((Boolean) order.get("paid")) return;
        order.put("paid", true);
        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("id", order.get("orderId"));
        booking.put("offerId", offer.get("id"));
        booking.put("nights", order.getOrDefault("nights", data.get("nights")));
        booking.put("adults", order.getOrDefault("adults", 2));
        String arrival = (String) order.getOrDefault("arrival", "");
        booking.put("arrivalInDays", arrival.isEmpty() ? data.get("arrival_in_days")
                : java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(arrival)));
        booking.put("createdDaysAgo", 0);
        booking.put("providerBookingId", "PO-" + order.get("orderId"));
        booking.put("checkInTime", data.get("check_in_time"));
        booking.put("checkOutTime", data.get("check_out_time"));
        @SuppressWarnings("unchecked")
        Map<String, String> guest = (Map<String, String>) order.getOrDefault("guest", Map.of());
        booking.put("person", Map.of("name", (guest.getOrDefault("firstName", "") + " " + guest.getOrDefault("lastName", "")).trim(),
                "email", guest.getOrDefault("email", ""), "phone", guest.getOrDefault("phone", "")));
        booking.put("status", "confirmed");
        booking.put("payment", guest.get("payment"));
        BOOKED.add(booking);
    }

    /**
     * The checkout form of an offer for the stay of the query (arrival, duration, adults): the
     * offer's summary, its price for the stay, the guest's fields with the checks they must pass,
     * the payment methods and the terms.
     */
    private Map<String, Object> form(String checkoutId, Map<String, Object> offer, Map<String, String> query) {
        int nights = nights(query);
        double night = ((Number) offer.get("pricePerNight")).doubleValue();
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("checkoutId", checkoutId);
        form.put("title", offer.get("title"));
        form.put("location", offer.get("shortLocation"));
        form.put("image", ((Map<?, ?>) ((List<?>) offer.get("images")).get(0)).get("medium"));
        form.put("imageCount", offer.get("numberOfImages"));
        form.put("arrival", query.getOrDefault("arrival", ""));
        form.put("nights", nights);
        form.put("adults", adults(query));
        form.put("currency", offer.get("currency"));
        form.put("pricePerNight", night);
        form.put("total", nights * night);
        form.put("fields", data.get("fields"));
        form.put("paymentMethods", data.get("payment_methods"));
        form.put("terms", data.get("terms"));
        return form;
    }

    /** What is wrong with the guest's fields, by field key: a required one empty, one failing its pattern, an unknown payment method. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> check(Map<String, String> fields) {
        Map<String, Object> errors = new LinkedHashMap<>();
        for (Object f : (List<Object>) data.get("fields")) {
            Map<String, Object> field = (Map<String, Object>) f;
            String key = (String) field.get("key");
            String value = fields.getOrDefault(key, "").trim();
            if (value.isEmpty() && Boolean.TRUE.equals(field.get("required"))) errors.put(key, "required");
            else if (!value.isEmpty() && field.get("pattern") != null && !value.matches((String) field.get("pattern"))) errors.put(key, "invalid");
        }
        boolean known = false;
        for (Object m : (List<Object>) data.get("payment_methods")) known |= ((Map<?, ?>) m).get("value").equals(fields.get("payment"));
        if (!known) errors.put("payment", "required");
        return errors;
    }

    private int nights(Map<String, String> query) {
        try {
            return Integer.parseInt(query.get("duration"));
        } catch (NumberFormatException e) {
            return ((Number) data.get("nights")).intValue();
        }
    }

    private static int adults(Map<String, String> query) {
        try {
            return Integer.parseInt(query.get("adults"));
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    private String page(String checkoutId, Map<String, Object> offer, Map<String, Object> order) {
        long nights = ((Number) order.getOrDefault("nights", data.get("nights"))).longValue();
        long total = nights * ((Number) offer.get("pricePerNight")).longValue();
        String action = "/checkout/" + checkoutId + "/pay";
        return "<html><body><h1>" + offer.get("title") + "</h1><p>" + nights + " nights: " + data.get("currency_sign") + total + "</p>"
                + "<form method=\"post\" action=\"" + action + "\"><input type=\"hidden\" name=\"result\" value=\"paid\">"
                + "<button>Pay now</button></form>"
                + "<form method=\"post\" action=\"" + action + "\"><input type=\"hidden\" name=\"result\" value=\"failed\">"
                + "<button>Decline the payment</button></form></body></html>";
    }
}
