// Stands in for the app's offer details servers (details, prices line by line, sales arguments,
// reviews and their translations, the in-app checkout's start, the provider click-out, the owner's
// inquiry form), which can't be had: answers are computed from offers.json, details.json and the
// request. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * GET /api/details/{id} (the offer's details for the search of the query), GET /api/details/{id}/price
 * (its price for the query's arrival, duration and adults: the nights, cleaning and service fee lines,
 * what is paid on site, instalments, extras, cancellation and policies), GET
 * /api/details/{id}/sales-arguments, GET /api/details/{id}/reviews and /reviews/translations
 * ({@code ids[]}), POST /api/checkout ({@code offerId}, {@code link}: a checkout for offers booked in
 * the app), GET /api/clickout ({@code url}, {@code provider}, {@code clickId}: recorded, then
 * redirected to the provider's page), GET /api/inquiry/{providerOfferId} (the owner's form) and POST
 * /api/inquiry/{key} (the filled form, checked: required fields, e-mail and phone), GET
 * /api/booking/offers/{id}/guests (the guests an offer booked in the app takes).
 */
final class DetailsApi {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9 ()-]{6,}");

    private final List<Map<String, Object>> offers;
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DetailsApi(Map<String, Object> offers, Map<String, Object> data) {
        this.offers = (List<Map<String, Object>>) offers.get("offers");
        this.data = data;
    }

    static void register(HttpServer http) throws IOException {
        DetailsApi api = new DetailsApi(SettingsServer.data("offers.json"), SettingsServer.data("details.json"));
        for (String path : new String[] {"/api/details/", "/api/checkout", "/api/clickout", "/api/inquiry/", "/api/booking/offers/"}) {
            http.createContext(path, api::handle);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            Map<String, List<String>> query = params(exchange.getRequestURI().getRawQuery());
            boolean post = "POST".equals(exchange.getRequestMethod());
            Map<String, Object> offer = parts.length > 2 ? offer(parts[2]) : null;
            Object answer = null;
            if (parts[1].equals("details") && offer != null) {
                String what = parts.length > 3 ? parts[3] : "";
                switch (what) {
                    case "" -> answer = details(offer);
                    case "price" -> answer = price(offer, query);
                    case "sales-arguments" -> answer = salesArguments(offer);
                    case "help" -> answer = help(offer, query);
                    case "reviews" -> answer = parts.length <= 4 ? reviews(offer)
                            : parts[4].equals("summary") ? summary(offer)
                            : translations(offer, query.getOrDefault("ids[]", List.of()));
                    default -> answer = null;
                }
            } else if (parts[1].equals("checkout") && post) {
                Map<String, Object> booked = offer(first(query, "offerId"));
                if (booked == null || !"booking".equals(booked.get("offerBookingType")) || first(query, "link") == null) {
                    SettingsServer.send(exchange, 409, "text/plain", "The offer can't be booked in the app");
                    return;
                }
                answer = Map.of("checkoutId", "co-" + booked.get("id") + "-" + Integer.toHexString(query.hashCode() & 0xffff));
            } else if (parts[1].equals("clickout")) {
                String url = first(query, "url");
                if (url == null || first(query, "clickId") == null) {
                    SettingsServer.send(exchange, 400, "text/plain", "url or clickId missing");
                    return;
                }
                exchange.getResponseHeaders().set("Location", URI.create(url).toString());
                SettingsServer.send(exchange, 302, "text/plain", "");
                return;
            } else if (parts[1].equals("booking") && parts.length == 5 && parts[4].equals("guests")) {
                answer = guests(offer(parts[3]));
            } else if (parts[1].equals("inquiry") && parts.length == 3) {
                if (post) {
                    inquire(exchange, parts[2], query);
                    return;
                }
                answer = inquiryForm(parts[2]);
            }
            if (answer == null) SettingsServer.send(exchange, 404, "text/plain", "Not found: " + path);
            else SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(answer));
        } finally {
            exchange.close();
        }
    }

    /** The guests an offer booked in the app takes: its guest count in adults, or all but one of them children; null for other offers. */
    private static Map<String, Object> guests(Map<String, Object> offer) {
        if (offer == null || !"booking".equals(offer.get("offerBookingType"))) return null;
        int max = ((Number) offer.get("maxGuestCount")).intValue();
        return Map.of("maxAdults", max, "maxChildren", max - 1);
    }

    /** The offer's own data of details.json; an empty map when it has none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> extra(Map<String, Object> offer) {
        Map<String, Object> all = (Map<String, Object>) data.get("offers");
        return (Map<String, Object>) all.getOrDefault(offer.get("id"), Map.of());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> details(Map<String, Object> offer) {
        Map<String, Object> extra = extra(offer);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("niceId", "TD-" + ((String) offer.get("id")).replace("o-", ""));
        details.put("isBookingComRatings", Boolean.TRUE.equals(extra.get("booking_com")));
        details.put("description", offer.get("description"));
        details.put("aboutProperty", extra.get("about"));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : (List<Map<String, Object>>) extra.getOrDefault("groups", List.of())) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("title", group.get("title"));
            answer.put("text", group.get("text"));
            answer.put("aiSummary", group.get("summary"));
            answer.put("list", group.get("list"));
            groups.add(answer);
        }
        details.put("infoGroups", groups);
        details.put("rooms", extra.getOrDefault("rooms", List.of()));
        details.put("owner", extra.get("owner"));
        return details;
    }

    /** The stay's price: nights x price per night, cleaning, a service fee on the nights; paid on site, the tourist tax per adult and night. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> price(Map<String, Object> offer, Map<String, List<String>> query) {
        Map<String, Object> extra = extra(offer);
        String arrival = first(query, "arrival");
        int nights = intOr(first(query, "duration"), ((Number) data.get("default_nights")).intValue());
        int adults = intOr(first(query, "adults"), ((Number) data.get("default_adults")).intValue());
        double night = ((Number) offer.get("pricePerNight")).doubleValue();
        String currency = (String) offer.get("currency");
        String symbol = symbol(currency);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(line(nights + " nights x " + symbol + format(night), nights * night, null));
        double cleaning = ((Number) extra.getOrDefault("cleaning", 0)).doubleValue();
        if (cleaning > 0) items.add(line("Cleaning fee", cleaning, "Charged once per stay."));
        double service = Math.round(nights * night * ((Number) data.get("service_fee_rate")).doubleValue() * 100) / 100.0;
        items.add(line("Service fee", service, null));
        double total = 0;
        for (Map<String, Object> item : items) total += (Double) item.get("amount");
        List<Map<String, Object>> onSite = new ArrayList<>();
        double tax = ((Number) extra.getOrDefault("tourist_tax", 0)).doubleValue();
        if (tax > 0) onSite.add(line("Tourist tax (" + adults + " adults)", tax * adults * nights, symbol + format(tax) + " per adult and night"));
        List<Map<String, Object>> installments = new ArrayList<>();
        if (total >= ((Number) data.get("installments_from")).doubleValue()) {
            double first = Math.round(total * 30) / 100.0;
            installments.add(line("When booking (30%)", first, null));
            installments.add(line("30 days before arrival", Math.round((total - first) * 100) / 100.0, null));
        }
        int freeDays = ((Number) extra.getOrDefault("free_cancellation_days", 0)).intValue();
        String cancellation = freeDays > 0
                ? "Free cancellation until " + freeDays + " days before arrival; after that the full price is due."
                : "This booking can't be cancelled free of charge.";
        List<Map<String, Object>> extras = new ArrayList<>();
        for (Map<String, Object> service2 : (List<Map<String, Object>>) extra.getOrDefault("extras", List.of())) {
            Map<String, Object> item = new LinkedHashMap<>(service2);
            item.put("detailsUrl", null);
            item.putIfAbsent("itemType", "DEFAULT");
            item.putIfAbsent("services", List.of());
            extras.add(item);
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("currencyCode", currency);
        details.put("totalLabel", "Total for " + nights + " nights");
        details.put("items", items);
        details.put("paidOnSite", onSite);
        details.put("installments", installments);
        details.put("optionalServices", extras);
        details.put("cancellationPolicy", cancellation);
        List<Map<String, Object>> policies = new ArrayList<>();
        policies.add(policy("CANCELLATION_POLICY", cancellation, false));
        policies.add(policy("PAYMENT_POLICY", (String) extra.getOrDefault("payment", "Pay the full price when booking."), false));
        policies.add(policy("PROVIDER_POLICY", (String) extra.getOrDefault("provider_terms",
                "https://" + ((String) offer.get("providerName")).toLowerCase(Locale.ROOT).replace(' ', '-') + ".example/terms"),
                !extra.containsKey("provider_terms")));
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("offerId", offer.get("id"));
        Map<String, Object> providerOffer = (Map<String, Object>) offer.get("providerOffer");
        price.put("providerOfferId", providerOffer == null ? null : providerOffer.get("offerId"));
        price.put("isJmOffer", "booking".equals(offer.get("offerBookingType")));
        price.put("currencyCode", currency);
        price.put("currencySymbol", symbol);
        price.put("totalPrice", total);
        price.put("display", symbol + format(night));
        price.put("perNight", symbol + format(night));
        price.put("total", symbol + format(total));
        price.put("duration", nights);
        price.put("mode", "PER_NIGHT");
        price.put("exact", arrival != null);
        price.put("dataStatus", "COMPLETED");
        price.put("isOrderAvailable", true);
        price.put("priceDetails", details);
        price.put("policies", policies);
        price.put("cancellationDetails", cancellation);
        List<Map<String, Object>> frames = new ArrayList<>();
        LocalDate start = date(arrival);
        if (start != null && freeDays > 0) {
            price.put("cancellationFreeUntil", start.minusDays(freeDays) + "T00:00:00Z");
            frames.add(frame(start.minusDays(freeDays).toString(), "Free cancellation until this day", "GREEN"));
            frames.add(frame(start.toString(), "Check-in: the full price is due", "CHECKIN"));
        }
        price.put("cancellationTimeFrames", frames);
        return price;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> salesArguments(Map<String, Object> offer) {
        List<Map<String, Object>> arguments = new ArrayList<>();
        if (((Number) extra(offer).getOrDefault("free_cancellation_days", 0)).intValue() > 0) {
            arguments.add(argument("Free cancellation", "free_cancellation", "free_cancellation", "Cancel free of charge until shortly before arrival."));
        }
        Map<String, Object> ratings = (Map<String, Object>) offer.get("ratings");
        if (((Number) ratings.get("stars")).doubleValue() >= 4.7) {
            arguments.add(argument("Guest favourite", "star", "top_rated", null));
        }
        for (Object label : (List<Object>) offer.getOrDefault("headlineLabels", List.of())) {
            arguments.add(argument((String) label, null, "label", null));
        }
        return arguments;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> reviews(Map<String, Object> offer) {
        Map<String, Object> extra = extra(offer);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> review : (List<Map<String, Object>>) extra.getOrDefault("reviews", List.of())) {
            list.add(review(review, (String) review.get("text")));
        }
        Map<String, Object> ratings = new LinkedHashMap<>();
        ratings.put("list", list);
        ratings.put("metaRatings", extra.getOrDefault("meta", List.of()));
        ratings.put("expediaEpsInfoText", "Reviews are written by guests after their stay.");
        return ratings;
    }

    /**
     * The offer's help: the questions guests ask about it, answered from its price for the stay
     * asked (nights, adults), its extra costs, its cancellation terms and its provider's page.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> help(Map<String, Object> offer, Map<String, List<String>> query) {
        Map<String, Object> extra = extra(offer);
        Map<String, Object> price = (Map<String, Object>) price(offer, query).get("priceDetails");
        String symbol = symbol((String) offer.get("currency"));
        List<Map<String, Object>> content = new ArrayList<>();
        StringBuilder lines = new StringBuilder();
        for (Map<String, Object> line : (List<Map<String, Object>>) price.get("items")) {
            if (lines.length() > 0) lines.append(", ");
            lines.append(line.get("label")).append(" ").append(symbol).append(format((Double) line.get("amount")));
        }
        content.add(helpItem("price", "What does the price include?", "The price of your stay includes: " + lines + ".", null));
        List<Map<String, Object>> onSite = (List<Map<String, Object>>) price.get("paidOnSite");
        content.add(helpItem("extraCosts", "Are there extra costs on site?", onSite.isEmpty()
                ? "No, everything is included in the price."
                : "Yes: " + onSite.get(0).get("label") + ", " + symbol + format((Double) onSite.get(0).get("amount")) + ", paid on site.", null));
        int freeDays = ((Number) extra.getOrDefault("free_cancellation_days", 0)).intValue();
        content.add(helpItem("cancellation", "Can I cancel for free?", freeDays > 0
                ? "Yes, until " + freeDays + " days before arrival."
                : "No, this offer can't be cancelled free of charge.", null));
        Map<String, Object> provider = (Map<String, Object>) offer.get("providerOffer");
        String link = provider == null ? null : (String) provider.get("deepLink");
        if (link != null) {
            content.add(helpItem("provider", "Who do I book with?", "You book with " + provider.get("providerName")
                    + ". Their terms are on %page%.", Map.of("key", "page", "type", "link", "text", "their page", "link", link)));
        }
        return Map.of("content", content);
    }

    private static Map<String, Object> helpItem(String type, String question, String answer, Map<String, Object> part) {
        Map<String, Object> answerContent = new LinkedHashMap<>();
        answerContent.put("paragraph", answer);
        answerContent.put("parts", part == null ? List.of() : List.of(part));
        return Map.of(
                "type", type,
                "question", Map.of("content", List.of(Map.of("paragraph", question))),
                "answer", Map.of("content", List.of(answerContent)));
    }

    /**
     * The summary of the offer's reviews, computed from them: how many guests, their average score
     * and the titles they gave most often; no text when the offer has no reviews.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> summary(Map<String, Object> offer) {
        List<Map<String, Object>> reviews = (List<Map<String, Object>>) extra(offer).getOrDefault("reviews", List.of());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("offerId", offer.get("id"));
        answer.put("reviewCount", reviews.size());
        if (reviews.isEmpty()) {
            answer.put("text", null);
            return answer;
        }
        double sum = 0;
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> review : reviews) {
            sum += ((Number) review.get("rating")).doubleValue();
            if (review.get("title") != null) titles.add("\u201c" + review.get("title") + "\u201d");
        }
        String average = String.format(java.util.Locale.ROOT, "%.1f", sum / reviews.size());
        answer.put("average", Double.parseDouble(average));
        answer.put("text", reviews.size() + (reviews.size() == 1 ? " guest rates" : " guests rate") + " this place "
                + average + " of 5" + (titles.isEmpty() ? "." : ": " + String.join(", ", titles) + "."));
        return answer;
    }

    /** The reviews [ids] in the app's language: their translation, or the text itself when it is already in it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> translations(Map<String, Object> offer, List<String> ids) {
        List<Map<String, Object>> translated = new ArrayList<>();
        for (Map<String, Object> review : (List<Map<String, Object>>) extra(offer).getOrDefault("reviews", List.of())) {
            if (!ids.contains(review.get("reviewId"))) continue;
            Map<String, Object> answer = review(review, (String) review.getOrDefault("translation", review.get("text")));
            answer.put("translated", true);
            translated.add(answer);
        }
        return Map.of("translatedList", translated);
    }

    private Map<String, Object> review(Map<String, Object> review, String text) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("reviewId", review.get("reviewId"));
        answer.put("title", review.get("title"));
        answer.put("text", text);
        answer.put("date", review.get("date"));
        answer.put("travellerType", review.get("travellerType"));
        answer.put("rating", Map.of("value", review.get("rating"), "label", ""));
        answer.put("translated", false);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> inquiryForm(String providerOfferId) {
        Map<String, Object> offer = null;
        for (Map<String, Object> candidate : offers) {
            Map<String, Object> provider = (Map<String, Object>) candidate.get("providerOffer");
            if (provider != null && providerOfferId.equals(provider.get("offerId"))) offer = candidate;
        }
        if (offer == null) return Map.of("errorCode", "404", "errorLabel", "offer_not_found", "errorMessage", "No such offer: " + providerOfferId);
        Map<String, Object> inquiry = (Map<String, Object>) data.get("inquiry");
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("fields", inquiry.get("fields"));
        form.put("inquiryKey", "inq-" + providerOfferId);
        form.put("htmlText", inquiry.get("note"));
        return Map.of("content", Map.of("form", form));
    }

    /** Records the filled form when its fields pass the form's checks; else answers the first failed check. */
    @SuppressWarnings("unchecked")
    private void inquire(HttpExchange exchange, String key, Map<String, List<String>> query) throws IOException {
        Map<String, Object> fields = (Map<String, Object>) ((Map<String, Object>) data.get("inquiry")).get("fields");
        Map<String, String> values = new LinkedHashMap<>();
        String error = key.startsWith("inq-") ? null : "Unknown inquiry " + key;
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Map<String, Object> spec = (Map<String, Object>) field.getValue();
            String value = first(query, field.getKey());
            if (value != null) values.put(field.getKey(), value);
            if (error != null) continue;
            if (Boolean.TRUE.equals(spec.get("required")) && (value == null || value.isBlank())) {
                error = spec.get("label") + " is required";
            } else if (value != null && !value.isBlank() && "email".equals(spec.get("type")) && !EMAIL.matcher(value).matches()) {
                error = value + " is no e-mail address";
            } else if (value != null && !value.isBlank() && "phone".equals(spec.get("type")) && !PHONE.matcher(value).matches()) {
                error = value + " is no phone number";
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (error == null) {
            answer.put("code", "200");
            answer.put("label", "sent");
            answer.put("message", "Your message was sent to the owner.");
        } else {
            answer.put("code", "422");
            answer.put("label", "invalid");
            answer.put("message", error);
        }
        SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(answer));
    }

    private Map<String, Object> offer(String id) {
        for (Map<String, Object> offer : offers) {
            if (offer.get("id").equals(id)) return offer;
        }
        return null;
    }

    private static Map<String, Object> line(String label, double amount, String description) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("label", label);
        line.put("amount", Math.round(amount * 100) / 100.0);
        line.put("description", description);
        return line;
    }

    private static Map<String, Object> policy(String type, String content, boolean isUrl) {
        return Map.of("itemType", type, "content", content, "isUrl", isUrl);
    }

    private static Map<String, Object> frame(String date, String text, String type) {
        return Map.of("date", date, "text", text, "type", type);
    }

    private static Map<String, Object> argument(String label, String icon, String type, String tooltip) {
        Map<String, Object> argument = new LinkedHashMap<>();
        argument.put("label", label);
        argument.put("iconName", icon);
        argument.put("typeName", type);
        argument.put("toolTipText", tooltip);
        return argument;
    }

    private static String symbol(String currency) {
        return switch (currency) {
            case "EUR" -> "€";
            case "USD" -> "$";
            case "GBP" -> "£";
            default -> currency + " ";
        };
    }

    private static String format(double amount) {
        return amount == Math.rint(amount) ? String.format(Locale.ROOT, "%.0f", amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    private static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int intOr(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    private static Map<String, List<String>> params(String raw) {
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
}
