// Stand-in for the app's own server, which can't be had here (the README names it). One HTTP
// server on one port serves what the app's callers ask for: the API (AppApi), the login and side
// pages (Accounts), plain stand-ins for the sign-in services (SignInServices: OpenID Connect and
// Cognito) and an S3 path-style object store (ObjectStore). It works on the data set in
// stubs/server/data, whose "{base}" marks become this server's own base URL, and keeps what the
// app uploads or posts in memory, where tests read it through the public methods below.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class StandInServer {

    static final Path DATA = Paths.get("stubs", "server", "data");

    /** One tenant (application) of the data set: its JSON with "{base}" resolved, and when its content last changed. */
    static class Tenant {
        final String id;
        final JsonObject json;
        volatile long lastChange;

        Tenant(JsonObject json) {
            this.json = json;
            this.id = json.getAsJsonObject("Application").get("id").getAsString();
            for (Map.Entry<String, JsonElement> list : sync().entrySet()) {
                for (JsonElement item : list.getValue().getAsJsonArray()) {
                    JsonElement updated = item.getAsJsonObject().get("updated");
                    if (updated != null && !updated.isJsonNull()) {
                        lastChange = Math.max(lastChange, Long.parseLong(updated.getAsString()));
                    }
                }
            }
        }

        JsonObject application() { return json.getAsJsonObject("Application"); }
        JsonObject sync() { return json.getAsJsonObject("sync"); }
        JsonArray list(String name) { return json.getAsJsonArray(name); }

        JsonObject user(String field, String value) {
            for (JsonElement user : list("users")) {
                if (value != null && value.equalsIgnoreCase(user.getAsJsonObject().get(field).getAsString())) {
                    return user.getAsJsonObject();
                }
            }
            return null;
        }
    }

    private final int port;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    final Map<String, Tenant> tenants = new LinkedHashMap<>();
    final List<JsonObject> analytics = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> forms = Collections.synchronizedList(new ArrayList<>());
    final ObjectStore objects = new ObjectStore();
    final SignInServices signInServices = new SignInServices(this);
    final Accounts accounts = new Accounts(this, signInServices);
    final AppApi api = new AppApi(this, accounts, signInServices);

    /** Port 0 picks a free port. */
    public StandInServer(int port) {
        this.port = port;
    }

    /** Binds, loads the data set and starts serving; returns the base URL, e.g. "http://localhost:8080/". */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        try (Stream<Path> files = Files.list(DATA)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.getFileName().toString().startsWith("tenant-"))::iterator) {
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", baseUrl);
                Tenant tenant = new Tenant(JsonParser.parseString(text).getAsJsonObject());
                tenants.put(tenant.id, tenant);
            }
        }
        objects.load(DATA.resolve("s3"));
        http.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() { return baseUrl; }

    /** The bytes stored under bucket/key (uploads land in bucket "mimappupload"), or null. */
    public byte[] object(String bucket, String key) { return objects.bytes(bucket + "/" + key); }

    /** Analytics entries received through POST api/analytics, as the app sent them. */
    public List<JsonObject> analytics() { return new ArrayList<>(analytics); }

    /** Form submissions received through POST api/forms, as the app sent them. */
    public List<JsonObject> forms() { return new ArrayList<>(forms); }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestHeaders().containsKey("X-Amz-Target")) {
                signInServices.cognito(exchange);
            } else if (path.startsWith("/api/")) {
                api.handle(exchange, path.substring("/api/".length()));
            } else if (path.equals("/users/login") || path.startsWith("/pages/")) {
                accounts.handle(exchange, path);
            } else if (path.startsWith("/oidc/")) {
                signInServices.oidc(exchange, path);
            } else {
                objects.handle(exchange, path.substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(exchange, 500, failure("Stand-in error: " + e));
        } finally {
            exchange.close();
        }
    }

    Tenant tenant(String appId) {
        return appId == null ? null : tenants.get(appId.replace("\"", ""));
    }

    // ---- small helpers shared by the handlers ----

    static JsonObject success(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", "");
        body.add("data", data);
        return body;
    }

    static JsonObject failure(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        return body;
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    static JsonElement readJson(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8));
    }

    /** Parses "a=1&b=2" (a query or a form body); a name without "=" maps to "". */
    static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** Starts the stand-in alone: port from the first argument or -Dstandin.port, else 8080. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8080"));
        System.out.println("Server stand-in listening at " + new StandInServer(port).start());
    }
}
