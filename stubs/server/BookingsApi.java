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
 * GET /api/weather, the add-on baskets of /api/baskets and the bookings' pages (/user/bookings/{id}) are below.
 * GET /api/orders ({@code uref}: the user's bookings), GET /api/orders/{id} (one booking with its
 * details, of the {@code uref} or, without it, found by its id alone), GET /api/orders/cancellation
 * (the cancellation form) and POST /api/orders/cancellation (a booking's cancellation: form fields
 * orderId, the reason and the message). Every user but the data's users without bookings has the
 * bookings of the data: their ids are the
 * data's id and the user's code, their dates count from today, their prices from the offers' nightly
 * prices; a cancelled booking stays cancelled for the server's lifetime. The bookings paid in the
 * checkout ({@link CheckoutApi#booked()}) follow every user's, under their own ids.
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
        http.createContext("/api/weather", exchange -> api.answer(exchange, api::weather));
        http.createContext("/api/baskets", exchange -> api.answer(exchange, api::basket));
        http.createContext("/user/bookings/", api::page);
    }

    /** Answers with the JSON [answer] computes from the path's parts and the query, 404 for null. */
    private void answer(HttpExchange exchange, java.util.function.BiFunction<String[], Map<String, String>, Object> answer) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Object json = answer.apply(path.substring(1).split("/"), SettingsServer.query(exchange.getRequestURI().getRawQuery()));
            if (json == null) SettingsServer.send(exchange, 404, "text/plain", "Not found: " + path);
            else SettingsServer.send(exchange, json instanceof Map && ((Map<?, ?>) json).containsKey("hasErrors") ? 400 : 200, "application/json", SettingsServer.Json.write(json));
        } finally {
            exchange.close();
        }
    }

    /**
     * GET /api/weather?location=: the next seven days and the month ahead at the location, from the
     * data's yearly climate (per month: high, low in °C, chance of rain in %); a day rains when its
     * number, taken from the date and the place, falls under the month's chance of rain.
     */
    @SuppressWarnings("unchecked")
    private Object weather(String[] parts, Map<String, String> query) {
        List<Object> climate = (List<Object>) ((Map<String, Object>) data.get("climate")).get(query.get("location"));
        if (climate == null) return Map.of();
        List<Object> daily = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            LocalDate date = LocalDate.now().plusDays(day);
            List<Object> month = (List<Object>) climate.get(date.getMonthValue() - 1);
            int roll = Math.floorMod((date + query.get("location")).hashCode(), 100);
            double swing = roll % 5 - 2;
            Map<String, Object> weather = new LinkedHashMap<>();
            weather.put("date", date.toString());
            weather.put("icon", roll < ((Number) month.get(2)).intValue() ? "rain" : roll < 70 ? "partly_cloudy" : "sun");
            weather.put("tempHigh", ((Number) month.get(0)).doubleValue() + swing);
            weather.put("tempLow", ((Number) month.get(1)).doubleValue() + swing);
            daily.add(weather);
        }
        int next = LocalDate.now().plusMonths(1).getMonthValue();
        List<Object> month = (List<Object>) climate.get(next - 1);
        return Map.of("daily", daily, "monthly", Map.of("monthOfYear", next, "maxTemperature", month.get(0),
                "minTemperature", month.get(1), "rainProbability", month.get(2)));
    }

    /** The basket of each booking, by basket id: the chosen insurance offer, way to pay, and whether it was bought. */
    private final Map<String, Map<String, String>> baskets = new ConcurrentHashMap<>();

    /**
     * POST /api/baskets?orderId=&uref= (the booking's basket), PUT /api/baskets/{id}/items/{item}?offerId=,
     * PUT /api/baskets/{id}/payment?method=, POST /api/baskets/{id}/order (buys the chosen offer with the
     * chosen way to pay; refused without either). A booking the data offers a cover for ("insurance":
     * the offer's id) has the insurance add-on with that cover, priced at its rate of the booking's total.
     */
    @SuppressWarnings("unchecked")
    private Object basket(String[] parts, Map<String, String> query) {
        String basketId = parts.length > 2 ? parts[2] : "bk-" + query.getOrDefault("orderId", "");
        String orderId = basketId.substring(3);
        String user = query.get("uref");
        if (parts.length == 2 && (user == null || !orderId.endsWith("-" + code(user)))) return errors("No booking " + orderId);
        Map<String, Object> order = order(orderId, "", true);
        if (order == null) return null;
        Map<String, String> basket = baskets.computeIfAbsent(basketId, id -> new ConcurrentHashMap<>());
        if (parts.length == 5 && parts[3].equals("items")) {
            if (query.get("offerId") == null) basket.remove("offer"); else basket.put("offer", query.get("offerId"));
        } else if (parts.length == 4 && parts[3].equals("payment")) {
            basket.put("method", query.getOrDefault("method", ""));
        } else if (parts.length == 4 && parts[3].equals("order")) {
            if (basket.get("offer") == null || basket.get("method") == null) return errors("Choose an offer and a way to pay");
            basket.put("confirmed", "true");
        }
        Map<String, Object> insurance = (Map<String, Object>) data.get("insurance");
        List<Object> items = new ArrayList<>();
        String total = (String) ((Map<String, Object>) ((Map<String, Object>) order.get("cost")).get("totalPrice")).get("formatted");
        Map<String, Object> insured = orderId.lastIndexOf('-') < 0 ? booked(orderId) : booking(orderId.substring(0, orderId.lastIndexOf('-')));
        if (insured != null && insured.get("insurance") != null) {
            List<Object> offers = new ArrayList<>();
            for (Object item : (List<Object>) insurance.get("offers")) {
                Map<String, Object> offer = (Map<String, Object>) item;
                if (!offer.get("id").equals(insured.get("insurance"))) continue;
                double price = ((Number) offer.get("rate")).doubleValue() * Double.parseDouble(total.substring(4));
                String terms = "http://127.0.0.1:" + SettingsServer.DEFAULT_PORT + "/insurance/" + offer.get("id") + "/terms";
                offers.add(Map.of("id", offer.get("id"), "title", offer.get("title"), "isSelected", offer.get("id").equals(basket.get("offer")),
                        "details", Map.of("price", String.format(Locale.US, "%s %.2f", total.substring(0, 3), price), "description", offer.get("description")),
                        "price", Map.of("template", "{terms} apply.", "parts", List.of(Map.of("key", "{terms}", "text", "The insurance terms", "type", "link", "link", terms)))));
            }
            items.add(Map.of("id", "insurance", "provider", insurance.get("provider"), "product", insurance.get("product"), "offers", offers,
                    "isSelected", basket.get("offer") != null, "isConfirmed", basket.get("confirmed") != null));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", basketId);
        answer.put("email", ((Map<String, Object>) data.get("guest")).get("email"));
        answer.put("items", items);
        answer.put("paymentMethods", Map.of("options", insurance.get("paymentMethods"), "selectedValue", basket.getOrDefault("method", "")));
        return answer;
    }

    /** GET /user/bookings/{id}: the booking's page; with format=pdf, the same as a one-page PDF. */
    private void page(HttpExchange exchange) throws IOException {
        try {
            String orderId = exchange.getRequestURI().getPath().substring("/user/bookings/".length());
            Map<String, Object> order = order(orderId, "", true);
            if (order == null) {
                SettingsServer.send(exchange, 404, "text/plain", "No booking " + orderId);
                return;
            }
            List<String> lines = List.of((String) order.get("title"), "Booking " + orderId + " (" + order.get("providerName") + " " + order.get("providerBookingId") + ")",
                    "Check-in " + ((String) order.get("checkIn")).substring(0, 10) + " " + order.get("checkInTime"),
                    "Check-out " + ((String) order.get("checkOut")).substring(0, 10) + " " + order.get("checkOutTime"),
                    "Guests: " + order.get("guests"), "Status: " + order.get("status"),
                    "Total: " + ((Map<String, Object>) ((Map<String, Object>) order.get("cost")).get("totalPrice")).get("formatted"));
            if ("pdf".equals(SettingsServer.query(exchange.getRequestURI().getRawQuery()).get("format"))) {
                byte[] pdf = pdf(lines);
                exchange.getResponseHeaders().set("Content-Type", "application/pdf");
                exchange.sendResponseHeaders(200, pdf.length);
                exchange.getResponseBody().write(pdf);
            } else {
                SettingsServer.send(exchange, 200, "text/html", "<html><body><p>" + String.join("</p><p>", lines) + "</p></body></html>");
            }
        } finally {
            exchange.close();
        }
    }

    /** A one-page PDF showing [lines] in Helvetica, one under the other. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 790 Td 20 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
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
                answer = order == null || (user != null && booked(parts[2]) == null && !parts[2].endsWith("-" + code(user)))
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
        for (Map<String, Object> booked : CheckoutApi.booked()) orders.add(order((String) booked.get("id"), host, details));
        return orders;
    }

    /** The booking [orderId] (the data's id, "-", the user's code), null when there is none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> order(String orderId, String host, boolean details) {
        int dash = orderId.lastIndexOf('-');
        Map<String, Object> booking = booked(orderId);
        if (booking == null) booking = dash < 0 ? null : booking(orderId.substring(0, dash));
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
        order.put("person", booking.getOrDefault("person", data.get("guest")));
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
        Map<String, Object> order = form.get("uref") == null || (booked(orderId) == null && !orderId.endsWith("-" + code(form.get("uref"))))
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

    /** The booking made in the app's checkout with the id [id], null when there is none. */
    private static Map<String, Object> booked(String id) {
        for (Map<String, Object> booking : CheckoutApi.booked()) {
            if (id.equals(booking.get("id"))) return booking;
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
