// Stand-in for the app server's API (paths under api/), answering each call the app's Retrofit
// service makes, in the JSON shapes the app's models parse. The tenant comes from the appID
// request header; every call but the public app data and the short-code lookup needs the
// session that users/login opened.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

class AppApi {

    /** Search terms per page; small, so that the data set spans more than one page. */
    static final int SEARCH_TERMS_PAGE = 3;

    private final StandInServer server;
    private final Accounts accounts;
    private final SignInServices signInServices;

    AppApi(StandInServer server, Accounts accounts, SignInServices signInServices) {
        this.server = server;
        this.accounts = accounts;
        this.signInServices = signInServices;
    }

    void handle(HttpExchange exchange, String route) throws IOException {
        String method = exchange.getRequestMethod();
        StandInServer.Tenant tenant = server.tenant(exchange.getRequestHeaders().getFirst("appID"));
        if (method.equals("GET") && route.startsWith("app/") && !route.equals("app/update-check")) {
            shortCode(exchange, route.substring("app/".length()));
            return;
        }
        if (tenant == null) {
            StandInServer.sendJson(exchange, 404, StandInServer.failure("Unknown application"));
            return;
        }
        if (method.equals("GET") && route.equals("app")) {
            JsonObject data = new JsonObject();
            data.add("Application", tenant.application());
            data.add("SsoEndpoints", tenant.json.get("SsoEndpoints"));
            StandInServer.sendJson(exchange, 200, StandInServer.success(data));
            return;
        }
        Accounts.Session session = accounts.session(exchange);
        if (session == null || session.tenant != tenant) {
            StandInServer.sendJson(exchange, 401, StandInServer.failure("Not signed in"));
            return;
        }
        String key = method + " " + (route.startsWith("personal-files/") ? "personal-files/" : route);
        switch (key) {
            case "GET sync/check": {
                JsonObject data = new JsonObject();
                data.addProperty("hasChanges", String.valueOf(tenant.lastChange > number(exchange.getRequestHeaders().getFirst("updated"))));
                StandInServer.sendJson(exchange, 200, StandInServer.success(data));
                break;
            }
            case "GET sync":
                StandInServer.sendJson(exchange, 200, StandInServer.success(contentSync(session)));
                break;
            case "GET sync/credentials": {
                JsonObject data = new JsonObject();
                data.add("AmazonS3Credentials", signInServices.issueCognitoIdentity(tenant, session.userId()));
                StandInServer.sendJson(exchange, 200, StandInServer.success(data));
                break;
            }
            case "GET sync/searchterms":
                searchTerms(exchange, tenant);
                break;
            case "DELETE personal-files/":
                deletePersonalFile(exchange, session, route.substring("personal-files/".length()));
                break;
            case "GET app/update-check": {
                JsonObject answer = StandInServer.success(new JsonObject());
                String latest = tenant.json.get("latestAppVersion").getAsString();
                answer.addProperty("appUpdate", compareVersions(latest, exchange.getRequestHeaders().getFirst("version")) > 0);
                answer.addProperty("latestVersion", latest);
                StandInServer.sendJson(exchange, 200, answer);
                break;
            }
            case "GET messages/check":
                messages(exchange, tenant);
                break;
            case "GET trends":
                trends(exchange, session);
                break;
            case "POST analytics":
                analytics(exchange, tenant);
                break;
            case "POST forms":
                forms(exchange, tenant);
                break;
            default:
                StandInServer.sendJson(exchange, 404, StandInServer.failure("No such call: " + key));
        }
    }

    private void shortCode(HttpExchange exchange, String code) throws IOException {
        for (StandInServer.Tenant tenant : server.tenants.values()) {
            if (tenant.json.get("subdomain").getAsString().equalsIgnoreCase(code.trim())) {
                JsonObject application = new JsonObject();
                for (String field : new String[] {"id", "name", "app_tint_color", "flurry_api_key", "wv_background_image_path"}) {
                    application.add(field, tenant.application().get(field));
                }
                JsonObject data = new JsonObject();
                data.add("Application", application);
                StandInServer.sendJson(exchange, 200, StandInServer.success(data));
                return;
            }
        }
        StandInServer.sendJson(exchange, 404, StandInServer.failure("Unknown app code"));
    }

    /** All 22 lists of the content sync; personal files only the signed-in user's. */
    private static JsonObject contentSync(Accounts.Session session) {
        JsonObject data;
        synchronized (session.tenant) {
            data = session.tenant.sync().deepCopy();
        }
        data.add("Application", session.tenant.application());
        for (Iterator<JsonElement> files = data.getAsJsonArray("ContentFiles").iterator(); files.hasNext(); ) {
            JsonElement owner = files.next().getAsJsonObject().get("private_file_user_id");
            if (owner != null && !owner.isJsonNull() && !owner.getAsString().equals(session.userId())) {
                files.remove();
            }
        }
        return data;
    }

    private static void searchTerms(HttpExchange exchange, StandInServer.Tenant tenant) throws IOException {
        JsonArray all = tenant.list("searchTerms");
        int offset = Math.max(0, (int) number(StandInServer.params(exchange.getRequestURI().getRawQuery()).get("offset")));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + SEARCH_TERMS_PAGE); i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("ContentFileSearchTerms", page);
        data.addProperty("hasMoreData", page.size() > 0 && offset + page.size() < all.size());
        data.addProperty("limit", String.valueOf(SEARCH_TERMS_PAGE));
        data.addProperty("offset", String.valueOf(offset));
        StandInServer.sendJson(exchange, 200, StandInServer.success(data));
    }

    private void deletePersonalFile(HttpExchange exchange, Accounts.Session session, String id) throws IOException {
        synchronized (session.tenant) {
            for (Iterator<JsonElement> files = session.tenant.sync().getAsJsonArray("ContentFiles").iterator(); files.hasNext(); ) {
                JsonObject file = files.next().getAsJsonObject();
                JsonElement owner = file.get("private_file_user_id");
                if (file.get("id").getAsString().equals(id) && owner != null && !owner.isJsonNull() && owner.getAsString().equals(session.userId())) {
                    files.remove();
                    session.tenant.lastChange = StandInServer.nowSeconds();
                    StandInServer.sendJson(exchange, 200, StandInServer.success(new JsonObject()));
                    return;
                }
            }
        }
        StandInServer.sendJson(exchange, 404, StandInServer.failure("No such personal file"));
    }

    /** The tenant's messages that haven't ended yet, each wrapped as {"MobileMessage": {...}}. */
    private static void messages(HttpExchange exchange, StandInServer.Tenant tenant) throws IOException {
        JsonArray messages = new JsonArray();
        for (JsonElement message : tenant.list("messages")) {
            if (Long.parseLong(message.getAsJsonObject().get("stop").getAsString()) > StandInServer.nowSeconds()) {
                JsonObject wrapped = new JsonObject();
                wrapped.add("MobileMessage", message);
                messages.add(wrapped);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasMessages", messages.size() > 0);
        data.add("messages", messages);
        StandInServer.sendJson(exchange, 200, StandInServer.success(data));
    }

    /** Opens of each content file ("content" analytics entries, the data set's and those received), for the user and for the app. */
    private void trends(HttpExchange exchange, Accounts.Session session) throws IOException {
        Map<String, Integer> user = new TreeMap<>();
        Map<String, Integer> app = new TreeMap<>();
        JsonArray entries = session.tenant.list("analytics").deepCopy();
        server.analytics.forEach(entries::add);
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("appID").getAsString().equals(session.tenant.id) && "content".equals(entry.get("touchType").getAsString())) {
                String contentId = entry.get("touchRemoteID").getAsString();
                app.merge(contentId, 1, Integer::sum);
                if (entry.get("userID").getAsString().equals(session.userId())) {
                    user.merge(contentId, 1, Integer::sum);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("userTrendItems", trendItems(user));
        data.add("appTrendItems", trendItems(app));
        StandInServer.sendJson(exchange, 200, StandInServer.success(data));
    }

    private static JsonObject trendItems(Map<String, Integer> counts) {
        JsonObject items = new JsonObject();
        counts.forEach((id, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("count", String.valueOf(count));
            items.add(id, item);
        });
        return items;
    }

    /** Keeps the entries of this tenant's users and answers the newest timestamp kept. */
    private void analytics(HttpExchange exchange, StandInServer.Tenant tenant) throws IOException {
        long newest = 0;
        for (JsonElement element : StandInServer.readJson(exchange).getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("appID").getAsString().equals(tenant.id) && tenant.user("id", entry.get("userID").getAsString()) != null) {
                server.analytics.add(entry);
                newest = Math.max(newest, entry.get("touchTimestamp").getAsLong());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("maxEventTimestampSaved", String.valueOf(newest));
        StandInServer.sendJson(exchange, 200, StandInServer.success(data));
    }

    /** Keeps the submissions of this tenant's users and answers how many were kept. */
    private void forms(HttpExchange exchange, StandInServer.Tenant tenant) throws IOException {
        int saved = 0;
        for (JsonElement element : StandInServer.readJson(exchange).getAsJsonArray()) {
            JsonObject form = element.getAsJsonObject();
            if (form.has("user_id") && tenant.user("id", form.get("user_id").getAsString()) != null) {
                server.forms.add(form);
                saved++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("saved", saved);
        StandInServer.sendJson(exchange, 200, StandInServer.success(data));
    }

    /** A whole number from a header or parameter; missing or unreadable counts as 0. */
    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); a missing version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(i < x.length ? number(x[i].replaceAll("\\D.*", "")) : 0, i < y.length ? number(y[i].replaceAll("\\D.*", "")) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
