// Stand-in for the app server's accounts part: POST users/login (the app's CMS login URL) checks
// an e-mail and password, or an id_token from the sign-in service, against the data set's users,
// opens a session (cookie) and answers the user object; GET pages/* serves the small side pages
// that the login screen shows (terms, request credentials, forgot password).
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Accounts {

    static final String COOKIE = "standin_session";

    /** A signed-in user of one tenant. */
    static class Session {
        final StandInServer.Tenant tenant;
        final JsonObject user;

        Session(StandInServer.Tenant tenant, JsonObject user) {
            this.tenant = tenant;
            this.user = user;
        }

        String userId() { return user.get("id").getAsString(); }
    }

    private final StandInServer server;
    private final SignInServices signInServices;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    Accounts(StandInServer server, SignInServices signInServices) {
        this.server = server;
        this.signInServices = signInServices;
    }

    void handle(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/pages/") && exchange.getRequestMethod().equals("GET")) {
            page(exchange, path.substring("/pages/".length()));
        } else if (exchange.getRequestMethod().equals("POST")) {
            login(exchange);
        } else {
            StandInServer.sendJson(exchange, 405, StandInServer.failure("Method not allowed"));
        }
    }

    /** The session named by the request's cookie, or null. */
    Session session(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = StandInServer.readJson(exchange).getAsJsonObject();
        StandInServer.Tenant tenant;
        JsonObject user;
        if (body.has("User")) {
            JsonObject credentials = body.getAsJsonObject("User");
            tenant = server.tenant(credentials.has("application_id") ? credentials.get("application_id").getAsString()
                    : exchange.getRequestHeaders().getFirst("appID"));
            user = tenant == null ? null : tenant.user("email", credentials.get("email").getAsString().trim());
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(credentials.get("password").getAsString())) {
                user = null;
            }
        } else if (body.has("id_token")) {
            tenant = server.tenant(exchange.getRequestHeaders().getFirst("appID"));
            user = signInServices.userForIdToken(tenant, body.get("id_token").getAsString());
        } else {
            StandInServer.sendJson(exchange, 400, StandInServer.failure("No credentials given"));
            return;
        }
        if (user == null) {
            StandInServer.sendJson(exchange, 401, StandInServer.failure("Invalid e-mail or password"));
            return;
        }
        JsonObject answer = StandInServer.success(userObject(tenant, user));
        if (user.has("deactivated") && user.get("deactivated").getAsBoolean()) {
            // Valid credentials, but no session: the app reads the message and signs the user out.
            answer.addProperty("message", "This account has been deactivated");
        } else {
            String token = UUID.randomUUID().toString();
            sessions.put(token, new Session(tenant, user));
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; HttpOnly");
            user.addProperty("latest_activity", String.valueOf(StandInServer.nowSeconds()));
        }
        StandInServer.sendJson(exchange, 200, answer);
    }

    /** The user as the app's User model reads it; current_expiration is the user's own, else now plus the app's expiration_days. */
    private static JsonObject userObject(StandInServer.Tenant tenant, JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : new String[] {"id", "email", "display_name", "user_inbound_email_address", "expiration_dismissals_allowed"}) {
            out.add(field, user.get(field));
        }
        out.addProperty("latest_version", tenant.json.get("latestAppVersion").getAsString());
        out.addProperty("latest_activity", user.has("latest_activity") ? user.get("latest_activity").getAsString() : "");
        long days = tenant.application().get("expiration_days").getAsLong();
        out.addProperty("current_expiration", user.has("current_expiration") ? user.get("current_expiration").getAsString()
                : String.valueOf(StandInServer.nowSeconds() + days * 86400));
        return out;
    }

    private static void page(HttpExchange exchange, String name) throws IOException {
        String title;
        String text;
        switch (name) {
            case "terms":
                title = "Terms of use";
                text = "<p>Content in this app is for the use of our sales partners only. Do not pass it on without permission.</p>";
                break;
            case "request-credentials":
                title = "Request credentials";
                text = "<p>Ask your account manager for an account; you will get your e-mail and password by e-mail.</p>";
                break;
            case "forgot-password":
                title = "Forgot password";
                text = "<p>Ask your account manager to reset your password.</p><p><a href=\"../users/login\">Back to sign-in</a></p>";
                break;
            default:
                StandInServer.send(exchange, 404, "text/html", "<h1>Not found</h1>".getBytes(StandardCharsets.UTF_8));
                return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + text + "</body></html>";
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
