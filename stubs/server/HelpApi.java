// Stands in for the app's help servers, which can't be had: the customer support contacts, the
// help centre's pages, the contact form and the live chat's agents. Answers are computed from
// help.json and the request. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /api/customersupport (the contacts, with the hours of the days to come), GET /{market}/help
 * (the help centre page, its questions filtered by {@code q}), GET and POST
 * /customers_support/contact/form/{get,send} (the form's fields for an offer or none, and the
 * check and receipt of a filled form), and the chat of /api/chat/ (availability of a button's
 * agents, sessions, an answer to each message).
 */
@SuppressWarnings("unchecked")
final class HelpApi {
    private final Map<String, Object> data;
    private final Map<String, String> chats = new ConcurrentHashMap<>();

    private HelpApi(Map<String, Object> data) {
        this.data = data;
    }

    /** Adds the help paths to [http], with the help centre under each market of [markets]. */
    static void register(HttpServer http, List<Object> markets) throws IOException {
        HelpApi api = new HelpApi(SettingsServer.data("help.json"));
        http.createContext("/api/customersupport", exchange -> api.answer(exchange, api::customerSupport));
        http.createContext("/customers_support/contact/form/", exchange -> api.answer(exchange, api::contactForm));
        http.createContext("/api/chat/", exchange -> api.answer(exchange, api::chat));
        for (Object market : markets) {
            http.createContext("/" + ((Map<String, Object>) market).get("id") + "/help", exchange -> api.answer(exchange, api::helpCentre));
        }
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        try {
            handler.handle(exchange);
        } finally {
            exchange.close();
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, int status, Object value) throws IOException {
        SettingsServer.send(exchange, status, "application/json", SettingsServer.Json.write(value));
    }

    /** The contacts, with only the special days from today on. */
    private void customerSupport(HttpExchange exchange) throws IOException {
        Map<String, Object> info = new LinkedHashMap<>((Map<String, Object>) data.get("customer_support"));
        Map<String, Object> hours = new LinkedHashMap<>((Map<String, Object>) info.get("workingHours"));
        String today = LocalDate.now().toString();
        List<Object> overrides = new ArrayList<>();
        for (Object day : (List<Object>) hours.get("overrides")) {
            if (((String) ((Map<String, Object>) day).get("date")).compareTo(today) >= 0) overrides.add(day);
        }
        hours.put("overrides", overrides);
        info.put("workingHours", hours);
        json(exchange, 200, info);
    }

    /** The help centre: the questions whose text holds the query {@code q}, all without one. */
    private void helpCentre(HttpExchange exchange) throws IOException {
        String q = SettingsServer.query(exchange.getRequestURI().getRawQuery()).getOrDefault("q", "").toLowerCase(Locale.ROOT);
        StringBuilder page = new StringBuilder("<html><body><h1>Help centre</h1>");
        for (Object item : (List<Object>) data.get("faq")) {
            Map<String, Object> entry = (Map<String, Object>) item;
            String question = (String) entry.get("question");
            String answer = (String) entry.get("answer");
            if ((question + " " + answer).toLowerCase(Locale.ROOT).contains(q)) {
                page.append("<h2>").append(question).append("</h2><p>").append(answer).append("</p>");
            }
        }
        SettingsServer.send(exchange, 200, "text/html", page.append("</body></html>").toString());
    }

    private void contactForm(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestHeaders().getFirst("version") == null) {
            json(exchange, 400, Map.of("error", "version header missing"));
        } else if (path.endsWith("/get") && "GET".equals(exchange.getRequestMethod())) {
            String offer = SettingsServer.query(exchange.getRequestURI().getRawQuery()).get("propertyId");
            json(exchange, 200, Map.of("content", form(offer != null && !offer.isEmpty(), "http://" + exchange.getRequestHeaders().getFirst("Host"))));
        } else if (path.endsWith("/send") && "POST".equals(exchange.getRequestMethod())) {
            send(exchange);
        } else {
            SettingsServer.send(exchange, 404, "text/plain", "Not found: " + path);
        }
    }

    /** The subjects a form may have: those about an offer only for a form about one. */
    private List<Map<String, Object>> subjects(boolean aboutOffer) {
        List<Map<String, Object>> subjects = new ArrayList<>();
        for (Object item : (List<Object>) ((Map<String, Object>) data.get("contact_form")).get("subjects")) {
            Map<String, Object> subject = (Map<String, Object>) item;
            if (aboutOffer || !Boolean.TRUE.equals(subject.get("offer_only"))) subjects.add(subject);
        }
        return subjects;
    }

    private Map<String, Object> form(boolean aboutOffer, String host) {
        List<Map<String, Object>> subjects = subjects(aboutOffer);
        List<Object> subjectOptions = new ArrayList<>();
        for (Map<String, Object> subject : subjects) subjectOptions.add(List.of(String.valueOf(subject.get("id")), subject.get("label")));
        List<Object> common = new ArrayList<>();
        for (Object field : (List<Object>) ((Map<String, Object>) data.get("contact_form")).get("common")) {
            Map<String, Object> definition = (Map<String, Object>) field;
            common.add(field(definition, "subject".equals(definition.get("name")) ? subjectOptions : null));
        }
        List<Object> forms = new ArrayList<>();
        for (Map<String, Object> subject : subjects) {
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("id", subject.get("id"));
            List<Object> fields = new ArrayList<>();
            for (Object field : (List<Object>) subject.get("fields")) fields.add(field((Map<String, Object>) field, null));
            form.put("fields", fields);
            Map<String, Object> message = (Map<String, Object>) subject.get("message");
            if (message != null) {
                // A part's link is a page of the help centre, on this server.
                List<Object> parts = new ArrayList<>();
                for (Object part : (List<Object>) message.get("parts")) {
                    Map<String, Object> linked = new LinkedHashMap<>((Map<String, Object>) part);
                    linked.put("link", host + "/us/" + linked.get("link"));
                    parts.add(linked);
                }
                form.put("infoMessage", Map.of("content", List.of(Map.of("paragraph", message.get("paragraph"), "parts", parts))));
            }
            forms.add(form);
        }
        return Map.of("common", common, "subjects", forms);
    }

    /** A field as the app reads it: empty, untouched, its options as value and label. */
    private static Map<String, Object> field(Map<String, Object> definition, List<Object> options) {
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("fieldName", definition.get("name"));
        field.put("fieldLabel", definition.get("label"));
        field.put("type", definition.get("type"));
        field.put("isRequired", definition.get("required"));
        field.put("isValid", false);
        field.put("isTouched", false);
        field.put("isHidden", false);
        field.put("fieldValue", "");
        if (definition.get("rule") != null) field.put("validationRules", definition.get("rule"));
        List<Object> choices = options != null ? options : (List<Object>) definition.get("options");
        if (choices != null) {
            List<Object> values = new ArrayList<>();
            for (Object choice : choices) values.add(Map.of("value", ((List<Object>) choice).get(0), "label", ((List<Object>) choice).get(1)));
            field.put("options", values);
        }
        return field;
    }

    /** Takes a filled form when its subject is one the form has and every field of it is right. */
    private void send(HttpExchange exchange) throws IOException {
        Map<String, String> values = SettingsServer.query(body(exchange));
        boolean aboutOffer = values.containsKey("propertyId");
        Map<String, Object> subject = null;
        for (Map<String, Object> candidate : subjects(aboutOffer)) {
            if (String.valueOf(candidate.get("id")).equals(values.get("subject"))) subject = candidate;
        }
        Map<String, Object> errors = new LinkedHashMap<>();
        if (subject == null) errors.put("subject", "unknown subject");
        List<Object> fields = new ArrayList<>((List<Object>) ((Map<String, Object>) data.get("contact_form")).get("common"));
        if (subject != null) fields.addAll((List<Object>) subject.get("fields"));
        for (Object item : fields) {
            Map<String, Object> field = (Map<String, Object>) item;
            String value = values.getOrDefault((String) field.get("name"), "");
            String rule = (String) field.get("rule");
            if (Boolean.TRUE.equals(field.get("required")) && value.isEmpty()) {
                errors.put((String) field.get("name"), "required");
            } else if (rule != null && !value.isEmpty() && !java.util.regex.Pattern.compile(rule).matcher(value).find()) {
                errors.put((String) field.get("name"), "invalid");
            }
        }
        if (errors.isEmpty()) {
            json(exchange, 200, Map.of("success", true));
        } else {
            json(exchange, 422, Map.of("success", false, "errors", errors));
        }
    }

    /** The chat's agents: availability of a button, new sessions, an answer to each message. */
    private void chat(HttpExchange exchange) throws IOException {
        Map<String, Object> chat = (Map<String, Object>) data.get("chat");
        String path = exchange.getRequestURI().getPath().substring("/api/chat/".length());
        String[] parts = path.split("/");
        if (path.equals("availability")) {
            String button = SettingsServer.query(exchange.getRequestURI().getRawQuery()).getOrDefault("button", "");
            Object agents = ((Map<String, Object>) chat.get("buttons")).get(button);
            boolean available = agents instanceof Long && (Long) agents > 0;
            json(exchange, 200, Map.of("status", available ? "AgentsAvailable" : "NoAgentsAvailable"));
        } else if (path.equals("sessions") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, Object> request = SettingsServer.Json.object(body(exchange));
            Map<String, Object> fields = (Map<String, Object>) request.getOrDefault("fields", Map.of());
            String name = String.valueOf(fields.getOrDefault("First Name", "")).trim();
            String session = UUID.randomUUID().toString();
            chats.put(session, name);
            String greeting = ((String) chat.get("greeting")).replace("[name]", name.isEmpty() ? "there" : name);
            json(exchange, 200, Map.of("session", session, "greeting", greeting));
        } else if (parts.length == 3 && parts[0].equals("sessions") && chats.containsKey(parts[1])) {
            if (parts[2].equals("end")) {
                chats.remove(parts[1]);
                json(exchange, 200, Map.of("ended", true));
            } else {
                String text = (String) SettingsServer.Json.object(body(exchange)).get("text");
                json(exchange, 200, Map.of("reply", reply(chat, text)));
            }
        } else {
            SettingsServer.send(exchange, 404, "text/plain", "No chat at " + path);
        }
    }

    /** The answer of the first topic the text names, else the fallback naming the text. */
    private static String reply(Map<String, Object> chat, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (Object item : (List<Object>) chat.get("replies")) {
            Map<String, Object> topic = (Map<String, Object>) item;
            for (Object keyword : (List<Object>) topic.get("keywords")) {
                if (lower.contains((String) keyword)) return (String) topic.get("reply");
            }
        }
        return ((String) chat.get("fallback")).replace("[text]", text);
    }
}
