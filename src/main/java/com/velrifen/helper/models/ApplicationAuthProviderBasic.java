/*
 * Email-and-password login provider with a fixed id of "0" and no icon, so the base class gives it
 * the key drawable. relogin rebuilds the login payload from the live user's email, the locally
 * saved password and the stored or default application id, then passes it to login. login posts
 * the payload to the CMS endpoint asynchronously. On success it saves the sent password locally
 * and passes the parsed User to the handler; failures and errors are forwarded and logged to
 * Flurry. It never reports itself as expired.
 */
package com.velrifen.helper.models;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrifen.helper.R;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.helper.utilities.AuthenticationResponseHandler;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.SSHttpHelper;

public class ApplicationAuthProviderBasic extends ApplicationAuthProvider{

    public static String TAG = "ApplicationAuthProviderBasic";

    /**
     * Uses the given prompt as the display name instead of reading it from the current
     * application.
     */
    public ApplicationAuthProviderBasic(String basicLoginPrompt){
        this.setId("0");
        this.setIconBase64(null);
        this.setReadableName(basicLoginPrompt);
    }

    public ApplicationAuthProviderBasic() {
        this.setId("0");
        this.setIconBase64(null);
        // Reads the prompt from the current application, so one must already be set when this
        // constructor runs.
        String readableName = ApplicationModel.getCurrentApplication()
                .getLoginBasicPrompt();
        this.setReadableName(readableName);
    }

    public boolean isExpired() {
        return false;
    }

    @Override
    public void relogin(final Activity activity, final AuthenticationResponseHandler responseHandler) {
        User liveUser = User.getLiveUser();
        // Without a live user there is no email to send, so the failure is reported and no request
        // is made.
        if(liveUser == null){
            responseHandler.onFailure("No user credentials");
            return;
        }

        JsonObject userObj = new JsonObject();
        userObj.addProperty("email", liveUser.getEmail());
        LocalPasswordRetrieval passwordRetrieval = new LocalPasswordRetrieval(activity);
        userObj.addProperty("password", passwordRetrieval.getPassword());
        SharedPreferences sharedPreferences = HelperUtil.appContext.getSharedPreferences("TenantData",
                Context.MODE_PRIVATE);
        // Falls back to the app_id string resource when the TenantData preferences hold no app_id.
        userObj.addProperty("application_id", sharedPreferences.getString("app_id",
                HelperUtil.appContext.getString(R.string.app_id)));

        JsonObject dataObj = new JsonObject();
        // The payload takes the shape {terms: 0, User: {email, password, application_id}}, which
        // login's success path reads back from.
        dataObj.addProperty("terms", 0);
        dataObj.add("User", userObj);

        login(activity, dataObj, responseHandler);

    }

    @Override
    public void login(final Activity activity,final JsonObject dataObj, final AuthenticationResponseHandler responseHandler) {
        SSHttpHelper helper = SSHttpHelper.getInstance();
        helper.requestAsync(helper.getRetrofitService().login(HelperUtil.getCmsEndpoint(false), dataObj),
                new SSHttpHelper.SSHttpHandler() {
            @Override
            public void onSuccess(JsonObject response) {
                Gson gson = new Gson();
                User user = gson.fromJson(response, User.class);
                //Store password
                LocalPasswordRetrieval passwordRetrieval = new LocalPasswordRetrieval(activity);
                // dataObj must carry a User object with a password string. The password is saved
                // only after the server has accepted the login.
                String password = dataObj.getAsJsonObject("User").get("password").getAsString();
                passwordRetrieval.setPassword(password);
                responseHandler.onSuccess(user);
            }

            @Override
            public void onFailure(String errorString) {
                responseHandler.onFailure(errorString);
                FlurryAgent.logEvent(errorString);
            }

            @Override
            public void onError(Throwable error) {
                responseHandler.onError(error);
                FlurryAgent.onError("Auto-Login Error", error.getMessage(), error);
            }
        });
    }

    @Override
    public boolean isBasicAuth(){
        return true;
    }

}
