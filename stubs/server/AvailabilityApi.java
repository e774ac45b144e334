// Stands in for the app's availability server, which can't be had: an offer's availability calendar
// computed from availability.json and the offers of offers.json. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GET /api/availability/{offerId} ({@code months}, {@code month}, {@code year}): the offer's days from
 * the first of that month for that many months. An offer with rules in availability.json (the
 * weekdays a stay may begin on, the stays in nights it takes, its bookings as [days from today,
 * nights], the days ahead a stay must begin, a message) gets its check-in days, each with the stays
 * that fit between the bookings, and each day's status (2 a check-in day, 1 a day a stay covers or
 * ends on, 0 none); another offer has all days available; an unknown offer is an error.
 */
final class AvailabilityApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    private final Set<String> offerIds = new HashSet<>();
    private final Map<String, Object> rules;

    @SuppressWarnings("unchecked")
    private AvailabilityApi(Map<String, Object> data, Map<String, Object> offers) {
        rules = (Map<String, Object>) data.get("offers");
        for (Map<String, Object> offer : (List<Map<String, Object>>) offers.get("offers")) offerIds.add((String) offer.get("id"));
    }

    static void register(HttpServer http) throws IOException {
        AvailabilityApi api = new AvailabilityApi(SettingsServer.data("availability.json"), SettingsServer.data("offers.json"));
        http.createContext("/api/availability/", api::calendar);
    }

    private void calendar(HttpExchange exchange) throws IOException {
        try {
            String offerId = exchange.getRequestURI().getPath().substring("/api/availability/".length());
            Map<String, String> query = SettingsServer.query(exchange.getRequestURI().getRawQuery());
            Map<String, Object> answer = new LinkedHashMap<>();
            if (!offerIds.contains(offerId)) {
                answer.put("hasErrors", true);
                answer.put("errorMessage", "No availability for offer " + offerId);
            } else {
                LocalDate from = LocalDate.of(Integer.parseInt(query.get("year")), Integer.parseInt(query.get("month")), 1);
                LocalDate to = from.plusMonths(Integer.parseInt(query.get("months")) + 1);
                answer.put("hasErrors", false);
                answer.put("content", content(offerId, from, to));
            }
            SettingsServer.send(exchange, 200, "application/json", SettingsServer.Json.write(answer));
        } finally {
            exchange.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> content(String offerId, LocalDate from, LocalDate to) {
        Map<String, Object> rule = (Map<String, Object>) rules.get(offerId);
        LocalDate today = LocalDate.now();
        Map<String, Object> content = new LinkedHashMap<>();
        if (rule == null) {
            content.put("allDaysAvailable", true);
            content.put("nearestArrivalDate", day(today));
            return content;
        }
        LocalDate nearest = today.plusDays(((Number) rule.getOrDefault("lead_days", 0)).longValue());
        Set<LocalDate> booked = new HashSet<>();
        for (List<Number> booking : (List<List<Number>>) rule.getOrDefault("booked", List.of())) {
            LocalDate start = today.plusDays(booking.get(0).longValue());
            for (int night = 0; night < booking.get(1).intValue(); night++) booked.add(start.plusDays(night));
        }
        List<String> weekdays = (List<String>) rule.get("check_in_days");
        Map<LocalDate, Integer> days = new LinkedHashMap<>();
        Map<String, Object> checkInDays = new LinkedHashMap<>();
        for (LocalDate date = from; date.isBefore(to); date = date.plusDays(1)) {
            days.putIfAbsent(date, 0);
            if (date.isBefore(nearest) || (weekdays != null && !weekdays.contains(date.getDayOfWeek().name()))) continue;
            List<Integer> stays = new ArrayList<>();
            for (Number nights : (List<Number>) rule.get("stays")) {
                if (free(booked, date, nights.intValue())) stays.add(nights.intValue());
            }
            if (stays.isEmpty()) continue;
            checkInDays.put(day(date), stays);
            days.put(date, 2);
            int longest = stays.get(stays.size() - 1);
            for (int night = 1; night <= longest; night++) {
                if (days.getOrDefault(date.plusDays(night), 0) < 1) days.put(date.plusDays(night), 1);
            }
        }
        Map<String, Object> dayStatus = new LinkedHashMap<>();
        days.forEach((date, status) -> { if (date.isBefore(to)) dayStatus.put(day(date), status); });
        content.put("allDaysAvailable", false);
        content.put("days", dayStatus);
        content.put("checkInDays", checkInDays);
        content.put("nearestArrivalDate", day(nearest));
        if (rule.get("message") != null) content.put("message", rule.get("message"));
        return content;
    }

    private static boolean free(Set<LocalDate> booked, LocalDate start, int nights) {
        for (int night = 0; night < nights; night++) {
            if (booked.contains(start.plusDays(night))) return false;
        }
        return true;
    }

    /** The day's start in this machine's zone, as the app reads dates. */
    private static String day(LocalDate date) {
        return date.atStartOfDay(ZoneId.systemDefault()).format(DAY);
    }
}
