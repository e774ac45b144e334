// Stands in for the app's settings server (the environment SDK's /api/v2/settings endpoints), which
// can't be had: answers are computed from settings.json and the request. Test code only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves GET /api/v2/settings (the settings of the market the {@code locale} parameter names, else
 * of the default market) and GET /api/v2/settings/languages (every language of the data) on this
 * machine's loopback address. Run alone: {@code java stubs/server/SettingsServer.java [port]}.
 */
public final class SettingsServer implements AutoCloseable {

    /** The port of local_config_base_url (src/main/res/values/config_framework2.xml). */
    public static final int DEFAULT_PORT = 8089;

    private final Map<String, Object> data;
    private final HttpServer http;
    private final AccountApi accounts;
    private volatile Outage outage;

    private record Outage(int status, String contentType, String body) {}

    private SettingsServer(Map<String, Object> data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        // The app's other servers answer on this same address, each class of stubs/server adding its paths here.
        http.createContext("/api/account", (accounts = new AccountApi(data("accounts.json")))::handle);
        FrontDoorApi.register(http);
        DetailsApi.register(http);
        SearchApi.register(http);
        SearchToolsApi.register(http);
        FiltersApi.register(http);
        MapSearchApi.register(http);
        AvailabilityApi.register(http);
        http.createContext("/api/app/tokens", new PushTokenApi()::handle);
        HelpApi.register(http, (List<Object>) data.get("markets"));
        http.createContext("/api/consent", new ConsentApi(data("consent.json")));
        BookingsApi.register(http);
        RewardsApi.register(http);
        WishListApi.register(http);
        CheckoutApi.register(http);
        ThankYouApi.register(http);
        http.createContext("/api/conversations", new ConversationApi(data("offers.json"), data("conversation.json")));
        http.start();
    }

    /** Starts on [port] with the settings.json next to this class on the class path. */
    public static SettingsServer start(int port) throws IOException {
        return new SettingsServer(data("settings.json"), port);
    }

    /** A data file of stubs/server, read from the class path. */
    static Map<String, Object> data(String name) throws IOException {
        try (InputStream in = SettingsServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " is not on the class path");
            return Json.object(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/server/settings.json");
        new SettingsServer(Json.object(Files.readString(file)), port);
        System.out.println("Settings server on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
    }

    /** Every later request gets this answer instead, as a broken server would give; null ends it. */
    public void failWith(Integer status, String contentType, String body) {
        outage = status == null ? null : new Outage(status, contentType, body);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Outage failure = outage;
            String path = exchange.getRequestURI().getPath();
            if (failure != null) {
                send(exchange, failure.status(), failure.contentType(), failure.body());
            } else if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "GET only");
            } else if (path.equals("/api/v2/settings")) {
                send(exchange, 200, "application/json", Json.write(settings(exchange)));
            } else if (path.equals("/api/v2/settings/languages")) {
                send(exchange, 200, "application/json", Json.write(Map.of("list", data.get("languages"))));
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    /** The settings of the market the request's locale belongs to, for this client. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> settings(HttpExchange exchange) {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String locale = query.getOrDefault("locale", "");
        Map<String, Object> market = market(locale);
        List<String> locales = (List<String>) market.get("locales");
        String variant = query.getOrDefault("ab_variant", "");
        String address = query.getOrDefault("ab_address", "");

        // A client's test values follow its A/B address, unless it forces a variant the test has.
        List<Object> tests = new ArrayList<>();
        for (Object item : (List<Object>) market.get("tests")) {
            Map<String, Object> test = (Map<String, Object>) item;
            List<String> variants = (List<String>) test.get("variants");
            String name = (String) test.get("name");
            String value = variants.contains(variant)
                    ? variant
                    : variants.get(Math.floorMod((name + "|" + address).hashCode(), variants.size()));
            tests.add(Map.of("name", name, "value", value));
        }

        // The market's addresses are on this same server.
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, Object> endpoints = new LinkedHashMap<>();
        endpoints.put("country_code", market.get("country_code"));
        endpoints.put("market_code", market.get("market_code"));
        endpoints.put("base_url", host + "/" + market.get("id") + "/");
        endpoints.put("user_base_url", host + "/user/");
        endpoints.put("api_base_url", host + "/api/");
        endpoints.put("asset_base_url", host + "/assets/");

        // A client with a session keeps it, unless the account service has ended it; others get a new one.
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                && !accounts.ended(authorization.substring("Bearer ".length()))
                ? authorization.substring("Bearer ".length())
                : UUID.randomUUID().toString();

        Map<String, Object> clickId = (Map<String, Object>) data.get("click_id");
        Map<String, Object> lengths = new LinkedHashMap<>();
        ((Map<String, Object>) clickId.get("providers")).forEach((provider, length) -> lengths.put(sha256(provider), length));

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user", Map.of("id", "", "locale", locales.contains(locale) ? locale : locales.get(0)));
        answer.put("ab", Map.of("variant", variant, "address", address, "tests", tests));
        // The app's features as its remote config serves them, with the market's own values on top.
        Map<String, Object> remoteConfig = new LinkedHashMap<>((Map<String, Object>) data.get("remote_config"));
        remoteConfig.putAll((Map<String, Object>) market.get("remote_config"));
        answer.put("remote_config", remoteConfig);
        answer.put("endpoints", endpoints);
        answer.put("session", Map.of("token", token, "market_id", market.get("id")));
        answer.put("tags", market.get("tags"));
        answer.put("currency", market.get("currency"));
        answer.put("click_id", Map.of("default", clickId.get("default"), "lengths", lengths));
        answer.put("fetched_at", System.currentTimeMillis());
        // The markets the app serves, for links of another market.
        List<Object> markets = new ArrayList<>();
        for (Object item : (List<Object>) data.get("markets")) {
            Map<String, Object> other = (Map<String, Object>) item;
            markets.add(Map.of("id", other.get("id"), "country_code", other.get("country_code"), "base_url", host + "/" + other.get("id") + "/"));
        }
        answer.put("markets", markets);
        return answer;
    }

    /** The market that has [locale], else the one of its country, else the default market. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> market(String locale) {
        List<Map<String, Object>> markets = (List<Map<String, Object>>) data.get("markets");
        String country = locale.contains("_") ? locale.substring(locale.indexOf('_') + 1) : "";
        Map<String, Object> byCountry = null;
        Map<String, Object> fallback = null;
        for (Map<String, Object> market : markets) {
            if (((List<String>) market.get("locales")).contains(locale)) return market;
            if (byCountry == null && market.get("country_code").equals(country)) byCountry = market;
            if (market.get("id").equals(data.get("default_market"))) fallback = market;
        }
        return byCountry != null ? byCountry : fallback;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Click id lengths are keyed by the Base64 SHA-256 of the provider name, as the app looks them up. */
    private static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Just enough JSON for the data file and the answers: objects, arrays, strings, numbers, literals. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.at != text.length() || !(value instanceof Map)) throw json.error("a single object");
            return (Map<String, Object>) value;
        }

        private Object value() {
            skipSpace();
            if (at >= text.length()) throw error("a value");
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                if (!consume('}')) {
                    do {
                        skipSpace();
                        String key = string();
                        if (!consume(':')) throw error("':'");
                        map.put(key, value());
                    } while (consume(','));
                    if (!consume('}')) throw error("'}'");
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                if (!consume(']')) {
                    do {
                        list.add(value());
                    } while (consume(','));
                    if (!consume(']')) throw error("']'");
                }
                return list;
            }
            if (c == '"') return string();
            for (String literal : new String[] {"true", "false", "null"}) {
                if (text.startsWith(literal, at)) {
                    at += literal.length();
                    return literal.equals("null") ? null : Boolean.valueOf(literal);
                }
            }
            int start = at;
            while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0) at++;
            if (start == at) throw error("a value");
            String number = text.substring(start, at);
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private String string() {
            if (!consume('"')) throw error("a string");
            StringBuilder out = new StringBuilder();
            while (at < text.length() && text.charAt(at) != '"') {
                char c = text.charAt(at++);
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char escaped = text.charAt(at++);
                switch (escaped) {
                    case 'n' -> out.append('\n');
                    case 't' -> out.append('\t');
                    case 'r' -> out.append('\r');
                    case 'b' -> out.append('\b');
                    case 'f' -> out.append('\f');
                    case 'u' -> {
                        out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                        at += 4;
                    }
                    default -> out.append(escaped);
                }
            }
            if (!consume('"')) throw error("'\"'");
            return out.toString();
        }

        private boolean consume(char c) {
            skipSpace();
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        private IllegalArgumentException error(String expected) {
            return new IllegalArgumentException("JSON: expected " + expected + " at " + at);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map<?, ?> map) {
                out.append('{');
                String separator = "";
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    out.append(separator);
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    separator = ",";
                }
                out.append('}');
            } else if (value instanceof List<?> list) {
                out.append('[');
                for (int i = 0; i < list.size(); i++) {
                    if (i > 0) out.append(',');
                    write(list.get(i), out);
                }
                out.append(']');
            } else if (value instanceof String string) {
                out.append('"');
                for (char c : string.toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            } else {
                out.append(value); // numbers, booleans, null
            }
        }
    }
}
