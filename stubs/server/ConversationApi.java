// Stands in for the app's AI travel assistant, which can't be had: it answers each message from what
// the message names (a destination of offers.json, a budget) with the offers there, and keeps the
// users' ratings of and feedback on its replies. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /api/conversations/{id}/messages (form {@code text}): the assistant's reply, in the app's
 * PriraRa shape: the offers of the destination the text names (its city or country), most popular
 * first and within the budget it names, or a question back naming the destinations. POST
 * /api/conversations/ratings with {"conversationId", "messageId", "rating"} sets (or, without a
 * rating, clears) the rating of a reply; POST /api/conversations/{id}/feedback with {"messageId",
 * "text"} keeps the feedback on a reply; GET /api/conversations/{id} lists the replies with them.
 */
final class ConversationApi implements HttpHandler {

    private final List<Map<String, Object>> offers;
    private final Map<String, String> replies;
    private final Pattern budget;
    private final Map<String, List<Map<String, Object>>> conversations = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    ConversationApi(Map<String, Object> offers, Map<String, Object> data) {
        this.offers = (List<Map<String, Object>>) offers.get("offers");
        this.replies = (Map<String, String>) data.get("replies");
        List<String> words = new ArrayList<>();
        for (Object word : (List<Object>) data.get("budget_words")) words.add(Pattern.quote((String) word));
        budget = Pattern.compile("(?:" + String.join("|", words) + ")\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        boolean post = exchange.getRequestMethod().equals("POST");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (post && parts.length == 4 && parts[3].equals("messages")) {
            String text = SettingsServer.query(body).getOrDefault("text", "");
            if (text.isBlank()) send(exchange, 400, Map.of("error", "empty message"));
            else send(exchange, 200, reply(parts[2], text));
        } else if (post && parts.length == 3 && parts[2].equals("ratings")) {
            Map<String, Object> rating = SettingsServer.Json.object(body);
            Object value = rating.get("rating");
            Map<String, Object> reply = find((String) rating.get("conversationId"), (String) rating.get("messageId"));
            if (reply == null) send(exchange, 404, Map.of("error", "no such reply"));
            else if (value != null && !value.equals("POSITIVE") && !value.equals("NEGATIVE")) send(exchange, 400, Map.of("error", "unknown rating"));
            else {
                reply.put("rating", value);
                send(exchange, 200, reply);
            }
        } else if (post && parts.length == 4 && parts[3].equals("feedback")) {
            Map<String, Object> feedback = SettingsServer.Json.object(body);
            Map<String, Object> reply = find(parts[2], (String) feedback.get("messageId"));
            Object text = feedback.get("text");
            if (reply == null) send(exchange, 404, Map.of("error", "no such reply"));
            else if (!(text instanceof String) || ((String) text).isBlank()) send(exchange, 400, Map.of("error", "empty feedback"));
            else {
                reply.put("feedback", text);
                send(exchange, 200, reply);
            }
        } else if (!post && parts.length == 3 && conversations.containsKey(parts[2])) {
            send(exchange, 200, Map.of("id", parts[2], "replies", conversations.get(parts[2])));
        } else {
            send(exchange, 404, Map.of("error", "no such path"));
        }
    }

    /** The assistant's answer to [text], kept as the next reply of the conversation. */
    private Map<String, Object> reply(String conversationId, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        String destination = null;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            for (String place : ((String) offer.get("shortLocation")).split(",\\s*")) {
                if (lower.contains(place.toLowerCase(Locale.ROOT))) {
                    if (destination == null) destination = place;
                    if (place.equals(destination)) found.add(offer);
                }
            }
        }
        found.sort((a, b) -> Double.compare(number(b, "popularity"), number(a, "popularity")));
        Matcher budgetMatch = budget.matcher(text);
        Integer maxPrice = budgetMatch.find() ? Integer.valueOf(budgetMatch.group(1)) : null;
        List<Map<String, Object>> within = new ArrayList<>();
        for (Map<String, Object> offer : found) if (maxPrice == null || number(offer, "pricePerNight") <= maxPrice) within.add(offer);

        List<String> ids = new ArrayList<>();
        String answer;
        if (!within.isEmpty()) {
            List<String> titles = new ArrayList<>();
            for (Map<String, Object> offer : within) {
                ids.add((String) offer.get("id"));
                titles.add((String) offer.get("title"));
            }
            answer = replies.get("offers").replace("{count}", String.valueOf(within.size())).replace("{destination}", destination)
                    .replace("{budget}", maxPrice == null ? "" : replies.get("budget").replace("{budget}", maxPrice.toString()))
                    .replace("{titles}", String.join(", ", titles));
        } else if (destination != null) {
            double lowest = Double.MAX_VALUE;
            for (Map<String, Object> offer : found) lowest = Math.min(lowest, number(offer, "pricePerNight"));
            answer = replies.get("over_budget").replace("{destination}", destination).replace("{budget}", maxPrice.toString())
                    .replace("{lowest}", String.format(Locale.ROOT, "%.0f", lowest));
        } else {
            answer = replies.get("ask").replace("{destinations}", String.join(", ", destinations()));
        }

        List<Map<String, Object>> attributes = new ArrayList<>();
        if (destination != null) attributes.add(attribute("destination", destination));
        if (maxPrice != null) attributes.add(attribute("price_max", maxPrice.toString()));
        List<Map<String, Object>> conversation = conversations.computeIfAbsent(conversationId, id -> new ArrayList<>());
        String requestId = conversationId + "-" + (conversation.size() + 1);
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("id", requestId);
        kept.put("text", answer);
        conversation.add(kept);

        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("conversationId", conversationId);
        reply.put("type", ids.isEmpty() ? "QUERY" : "OFFERS");
        reply.put("payload", Map.of("ids", ids));
        reply.put("requestId", requestId);
        reply.put("text", answer);
        reply.put("quickReplies", destination == null ? new ArrayList<>(destinations()) : List.of());
        reply.put("appliedFilters", Map.of("attributes", attributes));
        return reply;
    }

    /** The cities of the offers, in the order of the data. */
    private LinkedHashSet<String> destinations() {
        LinkedHashSet<String> cities = new LinkedHashSet<>();
        for (Map<String, Object> offer : offers) cities.add(((String) offer.get("shortLocation")).split(",")[0]);
        return cities;
    }

    private Map<String, Object> find(String conversationId, String messageId) {
        for (Map<String, Object> reply : conversations.getOrDefault(conversationId == null ? "" : conversationId, List.of())) {
            if (reply.get("id").equals(messageId)) return reply;
        }
        return null;
    }

    private static Map<String, Object> attribute(String key, String value) {
        return Map.of("descriptor", Map.of("key", key, "type", "SINGLE"), "value", value);
    }

    private static double number(Map<String, Object> offer, String key) {
        return ((Number) offer.get(key)).doubleValue();
    }

    private static void send(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        SettingsServer.send(exchange, status, "application/json", SettingsServer.Json.write(body));
    }
}
