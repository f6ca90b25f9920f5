/*
 * OpenID Connect login provider whose endpoints, client id and scope come from serialized fields.
 * When no usable id token exists, FetchAuthorizationCode starts an authorization-code flow in a
 * browser activity and parks the service, code verifier, handler and this provider in static
 * fields. FetchIDTokenWithAuthResponse takes the later AuthorizationResponse, exchanges the code
 * for an id token and hands the token to login. login posts the id token and state to the CMS
 * endpoint and records the token on the returned User. Every answer to that request clears the
 * static state, and a pending flow blocks a second one.
 */
package com.velrifen.helper.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.velrifen.helper.dbagents.ApplicationAuthProviderOidcDAO;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.helper.utilities.AuthenticationResponseHandler;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.JWTUtils;
import com.velrifen.helper.utilities.SSHttpHelper;

import java.util.Date;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

public class ApplicationAuthProviderOIDC extends ApplicationAuthProvider{

    /**
     * Request code given to startActivityForResult for the authorization intent, so this result
     * can be told apart from others.
     */
    public static final int RC_OIDC_AUTH = 1230;
    public static final String TAG = "AuthProviderOIDC";

    @Expose
    private String client_id;

    @Expose
    private String issuer;

    @Expose
    private String authentication_endpoint;

    @Expose
    private String token_endpoint;

    @Expose
    private String response_mode;

    @Expose
    private String response_type;

    @Expose
    private String scope;

    /**
     * These static fields describe the one flow in progress across the browser round trip.
     * setAsCurrentAuth sets them together and clearCurrentAuth nulls them together; a non-null
     * authInProgress makes FetchAuthorizationCode refuse to start another flow.
     */
    private static ApplicationAuthProviderOIDC authInProgress;
    private static AuthorizationService authServiceInProgress;
    private static String authCodeVerifier;
    private static AuthenticationResponseHandler authResponseHandler;

    // Getters and setters

    public static ApplicationAuthProviderOIDC getAuthInProgress() {
        // Returns the provider that started the pending flow, or null when none is running.
        return authInProgress;
    }

    public String getClientID() {
        return client_id;
    }

    public void setClientID(String clientID) {
        this.client_id = clientID;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getAuthenticationEndpoint() {
        return authentication_endpoint;
    }

    public void setAuthenticationEndpoint(String authenticationEndpoint) {
        this.authentication_endpoint = authenticationEndpoint;
    }

    public String getTokenEndpoint() {
        return token_endpoint;
    }

    public void setTokenEndpoint(String tokenEndpoint) {
        this.token_endpoint = tokenEndpoint;
    }

    public String getResponseMode() {
        return response_mode;
    }

    public void setResponseMode(String responseMode) {
        this.response_mode = responseMode;
    }

    public String getResponseType() {
        return response_type;
    }

    public void setResponseType(String responseType) {
        this.response_type = responseType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRedirectURI(){
        //<lowercase package name>://ssocallback
        return HelperUtil.appContext.getPackageName().toLowerCase() + "://ssocallback";
    }

    public void writeToDataBase(Context context) {
        new ApplicationAuthProviderOidcDAO().store(this);
    }

    // Additional methods

    @Override
    public void relogin(Activity activity, AuthenticationResponseHandler responseHandler) {
        // No live user means there is no stored token to reuse, so re-login fails without opening
        // a browser flow.
        if(User.getLiveUser() == null){
            responseHandler.onFailure("No user credentials");
            FlurryAgent.logEvent("No User Credentials found when relogging previously stored user");
            return;
        }

        // An expired or unreadable token starts a fresh authorization-code flow instead. The
        // handler is then answered later from the token exchange, not from this call.
        if(isExpired()){
            FetchAuthorizationCode(activity, responseHandler);
            FlurryAgent.logEvent("App has expired");
            return;
        }
        // Otherwise the stored id token is sent again with terms set to 1 and a new 10-character
        // random state.
        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("terms", 1);
        dataObj.addProperty("id_token", getCurrentIDToken());
        dataObj.addProperty("state", HelperUtil.getRandomString(10));
        login(activity, dataObj, responseHandler);

    }

    @Override
    public void login(Activity activity, final JsonObject dataObj, final AuthenticationResponseHandler responseHandler) {

        // A null payload together with an activity means there is no token yet, so the browser
        // flow is started instead of a request.
        if(dataObj == null && activity != null){
            FetchAuthorizationCode(activity, responseHandler);
            return;
        }

        SSHttpHelper helper = SSHttpHelper.getInstance();
        helper.requestAsync(helper.getRetrofitService().login(HelperUtil.getCmsEndpoint(false), dataObj),
                new SSHttpHelper.SSHttpHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                Gson gson = new Gson();
                User user = gson.fromJson(response, User.class);
                //Clear password
                new LocalPasswordRetrieval(HelperUtil.appContext).clearPassword();
                // Links the user to this provider and to the id token just sent; relogin and
                // isExpired later read the token back from the live user.
                user.setAuthProviderOidcID(ApplicationAuthProviderOIDC.this.getId());
                user.setAuthProviderOidcToken(dataObj.get("id_token").getAsString());
                responseHandler.onSuccess(user);
                // Flow state is cleared after the handler runs, on every outcome, so a new flow
                // can start.
                clearCurrentAuth();
            }

            @Override
            public void onFailure(String errorString) {
                responseHandler.onFailure(errorString);
                FlurryAgent.logEvent(errorString);
                clearCurrentAuth();
            }

            @Override
            public void onError(Throwable error) {
                responseHandler.onError(error);
                FlurryAgent.onError("Login Error", error.getMessage(), error);
                clearCurrentAuth();
            }
        });
    }

    /**
     * Returns an empty string when there is no live user; relogin calls this only after checking
     * that one exists.
     */
    private String getCurrentIDToken(){
        User liveUser = User.getLiveUser();
        if(liveUser == null){
            return "";
        }
        return liveUser.getAuthProviderOidcToken();
    }

    private void FetchAuthorizationCode(Activity activity, AuthenticationResponseHandler responseHandler){

        // Only one flow runs at a time. A second call while one is pending is dropped with a
        // warning, and its handler is never called.
        if(authInProgress != null){
            Log.w(TAG, "OIDC auth already in progress");
            return;
        }

        // Endpoints come straight from the serialized fields, not from discovery on the issuer.
        AuthorizationServiceConfiguration serviceConfig = new AuthorizationServiceConfiguration(
                Uri.parse(authentication_endpoint),
                Uri.parse(token_endpoint));

        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(serviceConfig,
                client_id,
                "code",
                Uri.parse(getRedirectURI()));

        // A fresh PKCE code verifier for each request. AppAuth sends its challenge with the
        // authorization request and the verifier with the token exchange.
        String codeVerifier = CodeVerifierUtil.generateRandomCodeVerifier();
        AuthorizationRequest request = builder
                .setScope(scope)
                .setState(HelperUtil.getRandomString(10))
                .setCodeVerifier(codeVerifier)
                .build();

        AuthorizationService authService = new AuthorizationService(activity);
        // The state must be stored before the browser opens, because the result returns through a
        // separate call that reads these static fields.
        setAsCurrentAuth(authService, codeVerifier, responseHandler);
        Intent authIntent = authService.getAuthorizationRequestIntent((request));

        // The result is delivered to this activity under RC_OIDC_AUTH.
        activity.startActivityForResult(authIntent, RC_OIDC_AUTH);
    }

    public void FetchIDTokenWithAuthResponse(AuthorizationResponse response){

        // Ignores the response when no flow was started here, or after the flow has been cleared.
        if(authServiceInProgress == null || authInProgress == null){
            Log.w(TAG, "No OIDC auth in progress to handle AuthorizationResponse");
            return;
        }

        // A null response is reported as a failure to the stored handler and ends the flow.
        if (response == null) {
            authResponseHandler.onFailure("Authentication failed");
            clearCurrentAuth();
            return;
        }

        // Copies the state returned with the response so the callback can forward it to the CMS
        // along with the token.
        final String theState = response.state;
        // The exchange request built from the response carries the code verifier of the original
        // authorization request.
        TokenRequest tokenRequest = response.createTokenExchangeRequest();

        authServiceInProgress.performTokenRequest(tokenRequest,
                new AuthorizationService.TokenResponseCallback() {
                    @Override
                    public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
                        if (tokenResponse != null) {
                            JsonObject dataObj = new JsonObject();
                            dataObj.addProperty("terms", 1);
                            dataObj.addProperty("id_token", tokenResponse.idToken);
                            dataObj.addProperty("state", theState);
                            // Passes no activity and a non-null payload, so login posts to the CMS
                            // instead of restarting the browser flow, and then clears the flow
                            // state itself.
                            login(null, dataObj, authResponseHandler);
                        } else {
                            // login is not reached on this path, so the flow state must be cleared
                            // here.
                            authResponseHandler.onFailure("Failed to verify identity");
                            clearCurrentAuth();
                        }
                    }
                });
    }

    private void setAsCurrentAuth(AuthorizationService authService, String codeVerifier, AuthenticationResponseHandler responseHandler){
        authResponseHandler = responseHandler;
        authServiceInProgress = authService;
        authInProgress = this;
        authCodeVerifier = codeVerifier;
    }

    public static void clearCurrentAuth(){
        authInProgress = null;
        authServiceInProgress = null;
        authResponseHandler = null;
        authCodeVerifier = null;
    }

    @Override
    public boolean isExpired(){

        // No live user counts as expired.
        User liveUser = User.getLiveUser();
        if(liveUser == null){
            return true;
        }

        JsonObject idTokenJWT = null;
        try {
            // Any token that cannot be decoded is treated as expired.
            idTokenJWT = JWTUtils.getPayload(liveUser.getAuthProviderOidcToken());
        } catch (Exception e) {
            return true;
        }

        if(idTokenJWT == null){
            return true;
        }

        // exp is in seconds, so it is scaled to milliseconds for Date; for example, exp 1000
        // becomes 1000000 ms.
        long exp = idTokenJWT.get("exp").getAsLong() * 1000;
        Date expDate = new Date(exp);
        Date nowDate = new Date();

        // Expired only when exp is strictly before now; a token whose exp equals the current
        // millisecond still counts as valid.
        return expDate.compareTo(nowDate) < 0;
    }
}
