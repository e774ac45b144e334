// Stands in for the app's order details service behind the booking confirmation (thank-you) page,
// which can't be had: answers are computed from the bookings paid in the checkout (CheckoutApi),
// bookings.json, offers.json, checkout.json and the request. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /api/order-details/{orderId}: the order of a booking for its confirmation page (the offer and
 * its provider, the stay's dates and times, the address, the price lines, how it is paid, the
 * provider's customer support, the guest). The order is a booking paid in the checkout
 * ({@link CheckoutApi#booked()}) or one of bookings.json's, whose order ids are the data's id, a dash
 * and the user's code (as in BookingsApi); 404 for any other.
 */
final class ThankYouApi {
    private final Map<String, Map<String, Object>> offers = new LinkedHashMap<>();
    private final Map<String, Object> bookings;
    private final Map<String, Object> checkout;

    @SuppressWarnings("unchecked")
    private ThankYouApi(Map<String, Object> offers, Map<String, Object> bookings, Map<String, Object> checkout) {
        for (Object offer : (List<Object>) offers.get("offers")) {
            this.offers.put((String) ((Map<String, Object>) offer).get("id"), (Map<String, Object>) offer);
        }
        this.bookings = bookings;
        this.checkout = checkout;
    }

    static void register(HttpServer http) throws IOException {
        ThankYouApi api = new ThankYouApi(SettingsServer.data("offers.json"), SettingsServer.data("bookings.json"),
                SettingsServer.data("checkout.json"));
        http.createContext("/api/order-details/", api::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String orderId = exchange.getRequestURI().getPath().substring("/api/order-details/".length());
            Map<String, Object> booking = booking(orderId);
            if (booking == null) {
                SettingsServer.send(exchange, 404, "text/plain", "No order " + orderId);
                return;
            }
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(details(orderId, booking, host)));
        } finally {
            exchange.close();
        }
    }

    /** The booking of the order [orderId]: paid in the checkout, else the data's; null for none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> booking(String orderId) {
        for (Map<String, Object> booking : CheckoutApi.booked()) {
            if (orderId.equals(booking.get("id"))) return booking;
        }
        int dash = orderId.lastIndexOf('-');
        if (dash < 0) return null;
        for (Object booking : (List<Object>) bookings.get("bookings")) {
            if (orderId.substring(0, dash).equals(((Map<String, Object>) booking).get("id"))) return (Map<String, Object>) booking;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> details(String orderId, Map<String, Object> booking, String host) {
        Map<String, Object> offer = offers.get((String) booking.get("offerId"));
        LocalDate arrival = LocalDate.now().plusDays(number(booking, "arrivalInDays"));
        long nights = number(booking, "nights");
        LocalDate departure = arrival.plusDays(nights);
        String location = (String) offer.get("shortLocation");
        Map<String, Object> provider = (Map<String, Object>) ((Map<String, Object>) bookings.get("providers")).get(offer.get("providerName"));

        Map<String, Object> details = new LinkedHashMap<>();
        details.put("orderId", orderId);
        details.put("hashId", offer.get("id"));
        details.put("searchParams", Map.of("arrival", arrival.toString(), "departure", departure.toString(),
                "adults", number(booking, "adults"), "children", number(booking, "children")));
        details.put("offerName", offer.get("title"));
        details.put("providerName", offer.get("providerName"));
        details.put("bookingReference", booking.get("providerBookingId"));
        Map<String, Object> support = support(provider);
        details.put("contact", support.getOrDefault("email", ""));
        details.put("arrivalDate", arrival + "T00:00:00");
        details.put("departureDate", departure + "T00:00:00");
        details.put("arrivalTimes", Map.of("start", arrival + "T" + booking.get("checkInTime") + ":00"));
        details.put("departureTimes", Map.of("end", departure + "T" + booking.get("checkOutTime") + ":00"));
        details.put("addressLine1", location.substring(0, location.indexOf(',')));
        details.put("addressLine2", location.substring(location.indexOf(',') + 1).trim());
        details.put("policies", Map.of("checkIn", booking.get("checkInTime"), "checkOut", booking.get("checkOutTime")));
        // Offers booked in the app are instant bookings, paid with the app's own payments.
        details.put("withConfirmation", false);
        Object paid = booking.get("payment");
        String method = (String) (paid != null ? paid : ((Map<String, Object>) ((List<Object>) checkout.get("payment_methods")).get(0)).get("value"));
        details.put("paymentInfo", Map.of("isHtgPayment", true, "method", method, "status", "paid"));
        details.put("priceItems", priceItems(offer, nights));
        List<Object> images = new ArrayList<>();
        for (Object image : (List<Object>) offer.get("images")) images.add(host + "/" + ((Map<String, Object>) image).get("large"));
        details.put("images", images);
        details.put("customerSupport", support);
        List<Object> items = new ArrayList<>();
        List<Object> providers = new ArrayList<>();
        for (Object m : (List<Object>) checkout.get("payment_methods")) {
            Object value = ((Map<String, Object>) m).get("value");
            items.add(Map.of("value", value, "label", ((Map<String, Object>) m).get("label"), "selected", value.equals(method)));
            providers.add(Map.of("provider", Map.of("name", value)));
        }
        details.put("paymentMethod", Map.of("items", items));
        Map<String, Object> options = new LinkedHashMap<>();
        String[] ranks = {"primary", "secondary", "tertiary"};
        for (int i = 0; i < providers.size() && i < ranks.length; i++) options.put(ranks[i], providers.get(i));
        details.put("paymentOptions", options);
        details.put("person", booking.getOrDefault("person", bookings.get("guest")));
        return details;
    }

    /** The provider's e-mail, phone and fax from its contacts in bookings.json. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> support(Map<String, Object> provider) {
        Map<String, Object> support = new LinkedHashMap<>();
        if (provider == null) return support;
        for (Object contact : (List<Object>) provider.get("contacts")) {
            Map<String, Object> c = (Map<String, Object>) contact;
            support.put((String) c.get("key"), ((List<Object>) c.get("values")).get(0));
        }
        return support;
    }

    /** The stay's price lines: the nights at the offer's nightly price, the fees, the total. */
    @SuppressWarnings("unchecked")
    private List<Object> priceItems(Map<String, Object> offer, long nights) {
        String currency = (String) offer.get("currency");
        double night = ((Number) offer.get("pricePerNight")).doubleValue();
        List<Object> items = new ArrayList<>();
        items.add(Map.of("title", nights + (nights == 1 ? " night" : " nights"), "description", money(currency, night * nights)));
        double total = night * nights;
        for (Object fee : (List<Object>) bookings.get("fees")) {
            double amount = ((Number) ((Map<String, Object>) fee).get("amount")).doubleValue();
            items.add(Map.of("title", ((Map<String, Object>) fee).get("label"), "description", money(currency, amount)));
            total += amount;
        }
        items.add(Map.of("title", "Total", "description", money(currency, total)));
        return items;
    }

    private static String money(String currency, double amount) {
        return String.format(java.util.Locale.ROOT, "%s %.2f", currency, amount);
    }

    private static long number(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? 0 : ((Number) value).longValue();
    }
}
