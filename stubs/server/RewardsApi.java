// Stands in for the app's rewards server (a user's vouchers, their redemption on a booking, the
// referral link's parameters, the wheel of fortune), which can't be had: answers are computed from
// rewards.json, the user's bookings (bookings.json, offers.json) and the request. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /api/rewards ({@code uref}): the user's vouchers, the bookings each ready voucher can be
 * redeemed on and the referral programme; POST /api/rewards/vouchers/{code}/redeem (form fields
 * uref, bookingId and the payout details) redeems a ready voucher on one of those bookings (409
 * once it is redeemed, 400 for another booking or missing details); GET /api/rewards/referral the
 * user's referral link parameters; GET /api/rewards/fortune the wheel's prizes, POST plays it once
 * per user (409 after that), and the prize becomes a voucher of the user.
 * <p>A user's voucher codes are the data's id and the user's code. A booking earns a voucher when it
 * is confirmed, its stay has begun and its value (nightly price times nights) reaches the
 * voucher's booking value; each booking can be redeemed with one voucher. Vouchers whose expiry has
 * passed are expired, redeemed ones wait for payment.
 */
final class RewardsApi {
    private final Map<String, Object> data;
    private final Map<String, Object> bookings;
    private final Map<String, Map<String, Object>> offers = new LinkedHashMap<>();
    /** Redeemed voucher code to its booking id, for the server's lifetime. */
    private final Map<String, String> redeemed = new ConcurrentHashMap<>();
    /** The user to the prize won at the wheel. */
    private final Map<String, Map<String, Object>> prizes = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    private RewardsApi(Map<String, Object> data, Map<String, Object> bookings, Map<String, Object> offers) {
        this.data = data;
        this.bookings = bookings;
        for (Object offer : (List<Object>) offers.get("offers")) {
            this.offers.put((String) ((Map<String, Object>) offer).get("id"), (Map<String, Object>) offer);
        }
    }

    static void register(HttpServer http) throws IOException {
        RewardsApi api = new RewardsApi(SettingsServer.data("rewards.json"), SettingsServer.data("bookings.json"), SettingsServer.data("offers.json"));
        http.createContext("/api/rewards", api::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
            boolean post = "POST".equals(exchange.getRequestMethod());
            Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
            if (post) query.putAll(SettingsServer.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String user = query.get("uref");
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            int status = 200;
            Object answer;
            if (user == null) {
                status = 400;
                answer = errors("uref missing");
            } else if (parts.length == 2) {
                answer = rewards(user, host);
            } else if (parts.length == 5 && parts[2].equals("vouchers") && parts[4].equals("redeem") && post) {
                String error = redeem(user, parts[3], query);
                status = error == null ? 200 : error.startsWith("Already") ? 409 : 400;
                answer = error == null ? voucher(user, parts[3]) : errors(error);
            } else if (parts.length == 3 && parts[2].equals("referral")) {
                Map<String, Object> referrer = referrer();
                answer = Map.of("campaign", referrer.get("campaign"), "channel", referrer.get("channel"),
                        "deepLink", referrer.get("deepLink"), "sub1", BookingsApi.code(user), "sub2", query.getOrDefault("market", ""));
            } else if (parts.length == 3 && parts[2].equals("fortune")) {
                Map<String, Object> prize = prizes.get(user);
                if (post && prize != null) {
                    status = 409;
                    answer = errors("Already played");
                } else {
                    if (post) prizes.put(user, prize = pickPrize(user));
                    answer = fortune(prize);
                }
            } else {
                status = 404;
                answer = errors("Not found");
            }
            SettingsServer.send(exchange, status, "application/json", SettingsServer.Json.write(answer));
        } finally {
            exchange.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> referrer() {
        return (Map<String, Object>) data.get("referrer");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> rewards(String user, String host) {
        List<Object> vouchers = new ArrayList<>();
        List<Object> processing = new ArrayList<>();
        for (Map<String, Object> voucher : vouchers(user)) {
            String code = (String) voucher.get("code");
            Map<String, Object> entry = voucher(user, code);
            vouchers.add(entry);
            if ("READY_FOR_REDEMPTION".equals(((Map<String, Object>) entry.get("voucher")).get("state"))) {
                List<Object> orders = new ArrayList<>();
                for (String bookingId : eligible(user, voucher)) {
                    if (!redeemed.containsValue(bookingId)) orders.add(order(bookingId));
                }
                processing.add(Map.of("redeemedCodeId", code, "order", orders));
            }
        }
        Map<String, Object> referrer = new LinkedHashMap<>(referrer());
        referrer.put("termsUrl", host + referrer.remove("termsPath"));
        return Map.of("items", vouchers, "rewardListDataProcessingItems", processing, "appReferrer", referrer);
    }

    /** The user's vouchers as the data and the wheel give them, each with its code. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> vouchers(String user) {
        List<Map<String, Object>> vouchers = new ArrayList<>();
        for (Object item : (List<Object>) data.get("vouchers")) {
            Map<String, Object> voucher = new LinkedHashMap<>((Map<String, Object>) item);
            voucher.put("code", voucher.get("id") + "-" + BookingsApi.code(user).toUpperCase());
            vouchers.add(voucher);
        }
        Map<String, Object> prize = prizes.get(user);
        if (prize != null) {
            Map<String, Object> fortune = (Map<String, Object>) data.get("fortune");
            Map<String, Object> voucher = new LinkedHashMap<>(fortune);
            voucher.remove("prizes");
            voucher.put("code", "FORTUNE-" + BookingsApi.code(user).toUpperCase());
            voucher.put("source", "fortune");
            voucher.put("label", prize.get("label"));
            voucher.put("value", Map.of("type", "fixed", "amount", prize.get("amount")));
            vouchers.add(voucher);
        }
        return vouchers;
    }

    /** The entry of the voucher [code]: the voucher, and the bookings that earned it. */
    private Map<String, Object> voucher(String user, String code) {
        for (Map<String, Object> voucher : vouchers(user)) {
            if (!code.equals(voucher.get("code"))) continue;
            LocalDate expiresOn = LocalDate.now().plusDays(((Number) voucher.get("expiresInDays")).longValue());
            String state = redeemed.containsKey(code) ? "WAITING_FOR_PAYMENT"
                    : expiresOn.isBefore(LocalDate.now()) ? "EXPIRED" : "READY_FOR_REDEMPTION";
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("label", voucher.get("label"));
            shown.put("source", voucher.get("source"));
            shown.put("value", voucher.get("value"));
            shown.put("bookingValue", voucher.get("bookingValue"));
            shown.put("currency", voucher.get("currency"));
            shown.put("expiresOn", expiresOn.toString());
            shown.put("state", state);
            return Map.of("code", code, "voucher", shown, "rewards", state.equals("EXPIRED") ? List.of() : eligible(user, voucher));
        }
        return null;
    }

    /** The user's bookings that earn [voucher]. */
    @SuppressWarnings("unchecked")
    private List<String> eligible(String user, Map<String, Object> voucher) {
        List<String> ids = new ArrayList<>();
        if (((List<Object>) bookings.get("users_without_bookings")).contains(user)) return ids;
        double minimum = ((Number) voucher.get("bookingValue")).doubleValue();
        for (Object item : (List<Object>) bookings.get("bookings")) {
            Map<String, Object> booking = (Map<String, Object>) item;
            double value = ((Number) offers.get(booking.get("offerId")).get("pricePerNight")).doubleValue()
                    * ((Number) booking.get("nights")).doubleValue();
            if ("confirmed".equals(booking.get("status")) && ((Number) booking.get("arrivalInDays")).longValue() <= 0 && value >= minimum) {
                ids.add(booking.get("id") + "-" + BookingsApi.code(user));
            }
        }
        return ids;
    }

    /** A booking as the redeem form offers it, with the guest's details. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> order(String bookingId) {
        String id = bookingId.substring(0, bookingId.indexOf('-'));
        for (Object item : (List<Object>) bookings.get("bookings")) {
            Map<String, Object> booking = (Map<String, Object>) item;
            if (!id.equals(booking.get("id"))) continue;
            Map<String, Object> guest = (Map<String, Object>) bookings.get("guest");
            String[] name = ((String) guest.get("name")).split(" ", 2);
            Map<String, Object> userInfo = Map.of("email", guest.get("email"), "firstName", name[0], "lastName", name[1]);
            return Map.of("bookingId", bookingId, "caption", offers.get(booking.get("offerId")).get("title"), "userInfo", userInfo);
        }
        throw new IllegalStateException(bookingId);
    }

    /** Null when the voucher is redeemed on the booking, else why not. */
    @SuppressWarnings("unchecked")
    private synchronized String redeem(String user, String code, Map<String, String> form) {
        Map<String, Object> entry = voucher(user, code);
        if (entry == null) return "No voucher " + code;
        if (redeemed.containsKey(code)) return "Already redeemed";
        if (!"READY_FOR_REDEMPTION".equals(((Map<String, Object>) entry.get("voucher")).get("state"))) return "The voucher has expired";
        String bookingId = form.get("bookingId");
        if (!((List<Object>) entry.get("rewards")).contains(bookingId) || redeemed.containsValue(bookingId)) {
            return "The booking " + bookingId + " can't be used for this voucher";
        }
        for (String field : new String[]{"email", "firstName", "lastName", "address", "zipCode", "city", "country", "iban"}) {
            if (form.getOrDefault(field, "").isBlank()) return field + " missing";
        }
        redeemed.put(code, bookingId);
        return null;
    }

    /** The prize of the user's spin: one of the data's, chosen by the user and the day. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pickPrize(String user) {
        List<Object> all = (List<Object>) ((Map<String, Object>) data.get("fortune")).get("prizes");
        return (Map<String, Object>) all.get(Math.floorMod((user + LocalDate.now()).hashCode(), all.size()));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> fortune(Map<String, Object> prize) {
        List<Object> labels = new ArrayList<>();
        for (Object item : (List<Object>) ((Map<String, Object>) data.get("fortune")).get("prizes")) {
            labels.add(((Map<String, Object>) item).get("label"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("vouchers", labels);
        answer.put("prize", prize == null ? null : prize.get("label"));
        return answer;
    }

    private static Map<String, Object> errors(String error) {
        return Map.of("hasErrors", true, "errors", List.of(error));
    }
}
