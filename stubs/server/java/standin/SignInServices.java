// Plain stand-ins for the two sign-in services the app talks to, which can't be had here:
// - an OpenID Connect provider: GET oidc/auth signs in the user that the data set's "oidcSignIn"
//   names for the client and redirects back with a code; POST oidc/token swaps the code (with its
//   PKCE verifier) for an unsigned id_token, which users/login later accepts;
// - Amazon Cognito's identity service (POST / with X-Amz-Target, JSON 1.1): GetId and
//   GetCredentialsForIdentity for the developer identities that api/sync/credentials hands out.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class SignInServices {

    /** What an authorization code stands for until it is swapped for tokens. */
    private static class Grant {
        final String clientId, redirectUri, nonce, challenge, challengeMethod;
        final JsonObject provider, user;

        Grant(Map<String, String> query, JsonObject provider, JsonObject user) {
            clientId = query.get("client_id");
            redirectUri = query.get("redirect_uri");
            nonce = query.get("nonce");
            challenge = query.get("code_challenge");
            challengeMethod = query.getOrDefault("code_challenge_method", "plain");
            this.provider = provider;
            this.user = user;
        }
    }

    private final StandInServer server;
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Set<String> idTokens = ConcurrentHashMap.newKeySet();
    /** Cognito developer token -> identity id, as handed out by api/sync/credentials. */
    private final Map<String, String> cognitoTokens = new ConcurrentHashMap<>();

    SignInServices(StandInServer server) {
        this.server = server;
    }

    // ---- OpenID Connect ----

    void oidc(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/oidc/auth") && exchange.getRequestMethod().equals("GET")) {
            authorize(exchange, StandInServer.params(exchange.getRequestURI().getRawQuery()));
        } else if (path.equals("/oidc/token") && exchange.getRequestMethod().equals("POST")) {
            token(exchange, StandInServer.params(new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8)));
        } else {
            oauthError(exchange, 404, "invalid_request");
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        for (StandInServer.Tenant tenant : server.tenants.values()) {
            for (JsonElement provider : tenant.json.getAsJsonObject("SsoEndpoints").getAsJsonArray("OpenIdConnect")) {
                String clientId = provider.getAsJsonObject().get("client_id").getAsString();
                JsonElement email = tenant.json.getAsJsonObject("oidcSignIn").get(clientId);
                // The data set's user is signed in with no login or consent page, and
                // redirect_uri, response_type and scope are not checked against any registration;
                // a provider authenticates the user and accepts only registered redirect URIs.
                if (clientId.equals(query.get("client_id")) && email != null && query.get("redirect_uri") != null) {
                    String code = UUID.randomUUID().toString();
                    // A code stays valid until it is swapped, however long that takes, where
                    // providers expire codes after a short while.
                    codes.put(code, new Grant(query, provider.getAsJsonObject(), tenant.user("email", email.getAsString())));
                    String redirect = query.get("redirect_uri") + (query.get("redirect_uri").contains("?") ? "&" : "?")
                            + "code=" + code + (query.containsKey("state") ? "&state=" + encode(query.get("state")) : "");
                    exchange.getResponseHeaders().set("Location", redirect);
                    exchange.sendResponseHeaders(302, -1);
                    return;
                }
            }
        }
        oauthError(exchange, 400, "unauthorized_client");
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        Grant grant = form.get("code") == null ? null : codes.remove(form.get("code"));
        // No client_secret or Basic authorization is checked, as a provider does for confidential
        // clients.
        if (grant == null || !"authorization_code".equals(form.get("grant_type"))
                || (form.containsKey("client_id") && !grant.clientId.equals(form.get("client_id")))
                || !grant.redirectUri.equals(form.get("redirect_uri")) || !verifierMatches(grant, form.get("code_verifier"))) {
            oauthError(exchange, 400, "invalid_grant");
            return;
        }
        long now = StandInServer.nowSeconds();
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", grant.provider.get("issuer").getAsString());
        claims.addProperty("sub", grant.user.get("id").getAsString());
        claims.addProperty("aud", grant.clientId);
        claims.addProperty("email", grant.user.get("email").getAsString());
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        if (grant.nonce != null) {
            claims.addProperty("nonce", grant.nonce);
        }
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        idTokens.add(idToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", UUID.randomUUID().toString());
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 3600);
        answer.addProperty("id_token", idToken);
        StandInServer.sendJson(exchange, 200, answer);
    }

    private static boolean verifierMatches(Grant grant, String verifier) {
        if (grant.challenge == null) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        if (grant.challengeMethod.equals("S256")) {
            try {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
                return Base64.getUrlEncoder().withoutPadding().encodeToString(hash).equals(grant.challenge);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return verifier.equals(grant.challenge);
    }

    /** The tenant's user that an id_token from oidc/token names, while it hasn't expired; else null. */
    JsonObject userForIdToken(StandInServer.Tenant tenant, String idToken) {
        if (tenant == null || !idTokens.contains(idToken)) {
            return null;
        }
        JsonObject claims = com.google.gson.JsonParser.parseString(new String(
                Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() < StandInServer.nowSeconds()
                || !tenant.json.getAsJsonObject("oidcSignIn").has(claims.get("aud").getAsString())) {
            return null;
        }
        return tenant.user("id", claims.get("sub").getAsString());
    }

    private static void oauthError(HttpExchange exchange, int status, String error) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        StandInServer.sendJson(exchange, status, body);
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    // ---- Cognito ----

    /** Hands out a developer identity for the user: {IdentityId, IdentityPoolId, Token}. */
    JsonObject issueCognitoIdentity(StandInServer.Tenant tenant, String userId) {
        // The region prefix is fixed, where Cognito uses the identity pool's own region.
        String identityId = "us-east-1:" + UUID.nameUUIDFromBytes((tenant.id + "/" + userId).getBytes(StandardCharsets.UTF_8));
        String token = UUID.randomUUID().toString();
        // Tokens here never expire; Cognito's developer tokens lapse after their set duration.
        cognitoTokens.put(token, identityId);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("IdentityId", identityId);
        credentials.addProperty("IdentityPoolId", tenant.json.get("identityPoolId").getAsString());
        credentials.addProperty("Token", token);
        return credentials;
    }

    void cognito(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        JsonObject request = StandInServer.readJson(exchange).getAsJsonObject();
        String identityId = null;
        if (request.has("Logins")) {
            // Any Logins key is accepted and IdentityPoolId is never read; Cognito checks both the
            // pool and the developer provider name.
            for (Map.Entry<String, JsonElement> login : request.getAsJsonObject("Logins").entrySet()) {
                identityId = identityId != null ? identityId : cognitoTokens.get(login.getValue().getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        if (identityId == null || (request.has("IdentityId") && !identityId.equals(request.get("IdentityId").getAsString()))) {
            answer.addProperty("__type", "NotAuthorizedException");
            answer.addProperty("message", "Invalid login token.");
            sendCognito(exchange, 400, answer);
        } else if (target.equals("AWSCognitoIdentityService.GetId")) {
            answer.addProperty("IdentityId", identityId);
            sendCognito(exchange, 200, answer);
        } else if (target.equals("AWSCognitoIdentityService.GetCredentialsForIdentity")) {
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", StandInServer.nowSeconds() + 3600);
            answer.addProperty("IdentityId", identityId);
            answer.add("Credentials", credentials);
            sendCognito(exchange, 200, answer);
        } else {
            answer.addProperty("__type", "UnknownOperationException");
            sendCognito(exchange, 400, answer);
        }
    }

    private static void sendCognito(HttpExchange exchange, int status, JsonObject body) throws IOException {
        StandInServer.send(exchange, status, "application/x-amz-json-1.1", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
