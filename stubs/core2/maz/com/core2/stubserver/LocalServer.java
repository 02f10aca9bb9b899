// Stands in for the publisher's servers (feed host, user_sync API, print-subscriber, secret-unlock and BConnect services), which can't be reached here.
package core2.maz.com.core2.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A small working replacement for the publisher's servers on a free loopback port. It answers any
 * host's paths (the app swaps only scheme, host and port, through the core2.server property).
 * The API routes of UserSyncApi and BConnectApi keep their state in memory; a GET of any other
 * path serves that path's file from the data directory (feed, section documents, module lists,
 * articles and their JSON twins, images, PDFs, hpub zips, videos). Success is HTTP 200 with JSON
 * (an object; the BConnect subscription list is an array); a refusal is a non-200 status with
 * {"success": false, "error": "..."}.
 */
public class LocalServer {

    static final ObjectMapper JSON = new ObjectMapper();

    /** Every item of the data set by identifier: feed sections, section documents, module stories. */
    final Map<String, ObjectNode> items = new HashMap<>();
    /** Subscription product id (the feed's subscriptions) -> length in days. */
    final Map<String, Integer> subscriptionDays = new HashMap<>();
    /** Single-item product ids (the items' access.androidIap). */
    final Set<String> contentProducts = new HashSet<>();
    /** App ids with a feed in the data set (the publisherid / app_id values accepted). */
    final Set<String> appIds = new HashSet<>();
    /** The publisher's print subscribers: none until a test's own call adds one. */
    private final List<ObjectNode> printSubscribers = new ArrayList<>();

    private final Path dataDir;
    private final List<Route> routes = new ArrayList<>();
    /** The last JSON body each API route received, by "METHOD /path" (what the app sent). */
    private final Map<String, JsonNode> lastBodies = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "local-server");
        thread.setDaemon(true);
        return thread;
    });

    /** Starts on the data set in "stubs/data" (relative to the working directory). */
    public static LocalServer start() {
        return start("stubs/data");
    }

    public static LocalServer start(String dataDir) {
        try {
            return new LocalServer(Paths.get(dataDir).toAbsolutePath().normalize());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private LocalServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        List<Path> documents;
        try (Stream<Path> walk = Files.walk(dataDir)) {
            documents = walk.filter(p -> p.toString().endsWith(".json"))
                    .sorted().collect(Collectors.toList());
        }
        for (Path document : documents) {
            JsonNode root = JSON.readTree(document.toFile());
            if (document.getFileName().toString().equals("feed.json")) {
                appIds.add(document.getParent().getFileName().toString());
                root.path("subscriptions").forEach(s -> subscriptionDays.put(s.path("iap").path("identifier").asText(), s.path("duration").asInt()));
            }
            index(root, root.isArray());
        }
        new UserSyncApi(this);
        new BConnectApi(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The JSON body of the last "METHOD /path" API call ({} when it had none), or null before one. */
    public synchronized JsonNode lastBody(String method, String path) {
        return lastBodies.get(method + " " + path);
    }

    /** Indexes items and products; a module list's story yields to the same item of a section document. */
    private void index(JsonNode node, boolean story) {
        String id = str(node, "identifier");
        if (node.isObject() && id != null && str(node, "type") != null) {
            if (!story || !items.containsKey(id)) items.put(id, (ObjectNode) node);
            String iap = str(node.path("access").path("androidIap"), "identifier");
            if (iap != null) contentProducts.add(iap);
        }
        if (!node.has("html")) node.forEach(child -> index(child, story));
    }

    /** The data-set document a feed URL (any host) names, or null. */
    JsonNode document(String url) {
        try {
            Path file = file(URI.create(url).getPath());
            return file == null ? null : JSON.readTree(file.toFile());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Adds a print subscriber (a JSON object: member_id, account, zipCode, email, firstname,
     * lastname, address1, city, state, user, password, startdate, enddate "MM/dd/yyyy", allAccess).
     */
    public synchronized void addPrintSubscriber(String json) {
        try {
            printSubscribers.add((ObjectNode) JSON.readTree(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The first print subscriber that the test accepts, or null. */
    ObjectNode printSubscriber(Predicate<JsonNode> test) {
        for (ObjectNode record : printSubscribers) {
            if (test.test(record)) return record;
        }
        return null;
    }

    /** A print date ("MM/dd/yyyy"), or null. */
    static LocalDate printDate(String text) {
        try {
            return LocalDate.parse(String.valueOf(text), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static boolean expired(JsonNode printSubscriber) {
        return printDate(str(printSubscriber, "enddate")).isBefore(LocalDate.now());
    }

    void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (route.method.equals(method) && matcher.matches()) {
                    Req request = new Req(matcher, query(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(), parse(body));
                    JsonNode answer;
                    synchronized (this) {
                        lastBodies.put(method + " " + path, request.body);
                        answer = route.handler.handle(request);
                    }
                    send(exchange, 200, "application/json; charset=utf-8", toThisServer(JSON.writeValueAsBytes(answer)));
                    return;
                }
            }
            Path file = "GET".equals(method) ? file(path) : null;
            if (file == null) throw new ApiError(404, "Not found: " + method + " " + path);
            byte[] content = Files.readAllBytes(file);
            if (file.toString().endsWith(".json")) content = toThisServer(content);
            send(exchange, 200, contentType(file.getFileName().toString()), content);
        } catch (ApiError e) {
            sendError(exchange, e.status, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** JSON text with the data set's feed host pointed at this server instead. */
    private byte[] toThisServer(byte[] json) {
        return new String(json, StandardCharsets.UTF_8).replace("https://feed.publisher.example", baseUrl()).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The data-directory file of a URL path; a missing "name-2048.ext" (the app's large-image
     * name) falls back to "name.ext".
     */
    private Path file(String path) {
        Path file = dataDir.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(dataDir)) return null;
        if (!Files.isRegularFile(file)) file = Paths.get(file.toString().replaceFirst("-2048(\\.[^./]+)$", "$1"));
        return Files.isRegularFile(file) ? file : null;
    }

    private static String contentType(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase()) {
            case "json": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "css": return "text/css; charset=utf-8";
            case "js": return "application/javascript; charset=utf-8";
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "zip": return "application/zip";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private static JsonNode parse(byte[] body) throws ApiError {
        try {
            return body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
        } catch (IOException e) {
            throw new ApiError(400, "Malformed JSON body");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        ObjectNode error = JSON.createObjectNode().put("success", false).put("error", message);
        send(exchange, status, "application/json; charset=utf-8", JSON.writeValueAsBytes(error));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A text field, trimmed; null when absent, null, empty or not a value. */
    static String str(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        String text = value == null || value.isNull() || value.isContainerNode() ? "" : value.asText().trim();
        return text.isEmpty() ? null : text;
    }

    /** true for JSON true and for the text "true" (the hand-built bodies send "printsub":"true"). */
    static boolean flag(JsonNode node, String field) {
        return "true".equals(str(node, field));
    }

    static String require(String value, String name) throws ApiError {
        if (value == null) throw new ApiError(400, name + " is required");
        return value;
    }

    static ObjectNode ok() {
        return JSON.createObjectNode().put("success", true);
    }

    /** One API call: the path's groups, the decoded query, the headers and the JSON body ({} when empty). */
    static final class Req {
        final Matcher path;
        final Map<String, String> query;
        final Headers headers;
        final JsonNode body;

        Req(Matcher path, Map<String, String> query, Headers headers, JsonNode body) {
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String query(String key) {
            String value = query.get(key);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        }
    }

    /** A refused call: its HTTP status and the text of the answer's "error" field. */
    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        JsonNode handle(Req request) throws ApiError;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }
}
