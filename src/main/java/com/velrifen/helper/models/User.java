/*
 * Holds the signed-in user's profile and keeps it as key-value strings in shared storage through
 * AppStorageAgent, using HelperUtil.appContext. storeAsLiveUser writes a User's fields under the
 * KEY_ constants, getLiveUser reads those same keys back into a new User, and eraseLiveUser
 * removes a set of them. currentUserExists treats a stored numeric ID above zero as a signed-in
 * user. The OIDC ID and token are not exposed to Gson, so they move only through these storage
 * methods and their setters.
 */
package com.velrifen.helper.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.utilities.AppStorageAgent;
import com.velrifen.helper.utilities.HelperUtil;

public class User extends SSBaseModel {

    // storage keys
    public static String KEY_USER_ID = "user_id";
    /**
     * No method in this class writes this key, but eraseLiveUser still removes it.
     */
    public static String KEY_USER_PASSWORD = "user_password";
    public static String KEY_USER_EMAIL = "user_email";
    public static String KEY_USER_DISPLAYNAME = "user_display_name";
    public static String KEY_USER_LATEST_VERSION = "user_latest_version";
    public static String KEY_USER_LATEST_ACTIVITY = "user_latest_activity";
    public static String KEY_CURRENT_EXPIRATION = "user_current_expiration";
    /**
     * Private, unlike the other keys, so outside code can reach this value only through
     * storeAsLiveUser and getLiveUser.
     */
    private static String KEY_INBOUND_USER_EMAIL = "user_inbound_email_address";
    public static String KEY_USER_REMAINING_DISMISSALS = "user_remainingDismissals";
    public static String KEY_USER_AUTH_PROVIDER_OIDC_ID = "oidc_id";
    public static String KEY_USER_AUTH_PROVIDER_OIDC_TOKEN = "oidc_id_token";

    @Expose
    private String email;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("latest_version")
    private String latestVersion;
    @Expose
    @SerializedName("latest_activity")
    private String latestActivity;

    /**
     * These three fields are package-private rather than private, but they are still serialized
     * under their snake_case names.
     */
    @Expose
    @SerializedName("current_expiration")
    String currentExpiration;
    @Expose
    @SerializedName("user_inbound_email_address")
    String inboundEmailAddress;
    @Expose
    @SerializedName("expiration_dismissals_allowed")
    String expirationDismissalsAllowed;

    // not exposed for serialization
    private String activeOidcToken;
    /**
     * The getters and setters for these two fields are named getAuthProviderOidcToken and
     * getAuthProviderOidcID, not after the fields themselves.
     */
    private String activeOidcID;

    /*********************************** Class methods ****************************************/

    public static boolean currentUserExists() {
        // Reads from the application context kept in HelperUtil, so HelperUtil.appContext must be
        // set before this is called.
        String currentUserID = AppStorageAgent.getSharedStoredString(KEY_USER_ID, HelperUtil.appContext);
        // The isNumeric check runs first and short-circuits, so parseInt is reached only for
        // numeric text. Example: "42" returns true, while "0" or non-numeric text returns false.
        if ((HelperUtil.isNumeric(currentUserID)) && (Integer.parseInt(currentUserID) > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Writes each stored field under its KEY_ constant, replacing the values from any previously
     * stored user. getLiveUser reads back the same keys.
     */
    public static void storeAsLiveUser(User currentUser) {
        // overwrite shared key value pairs
        Context appContext = HelperUtil.appContext;
        // getId is inherited from SSBaseModel. The value stored here is what currentUserExists
        // later checks for being numeric and above zero.
        AppStorageAgent.setSharedStoreString(KEY_USER_ID, currentUser.getId(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_USER_EMAIL, currentUser.getEmail(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_USER_DISPLAYNAME, currentUser.getDisplayName(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_USER_DISPLAYNAME, currentUser.getDisplayName(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_USER_LATEST_VERSION, currentUser.getLatestVersion(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_USER_LATEST_ACTIVITY, currentUser.getLatestActivity(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_CURRENT_EXPIRATION, currentUser.getCurrentExpiration(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_INBOUND_USER_EMAIL, currentUser.getInboundEmailAddress(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_USER_REMAINING_DISMISSALS, currentUser.getExpirationDismissalsAllowed(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_USER_AUTH_PROVIDER_OIDC_ID, currentUser.getAuthProviderOidcID(), appContext);
        AppStorageAgent.setSharedStoreString(KEY_USER_AUTH_PROVIDER_OIDC_TOKEN, currentUser.getAuthProviderOidcToken(), appContext);
    }

    /**
     * Always builds a new User from shared storage rather than returning a cached instance. Each
     * field gets whatever AppStorageAgent returns for its key, so changing a key name breaks the
     * round trip with storeAsLiveUser.
     */
    public static User getLiveUser() {
        Context appContext = HelperUtil.appContext;
        User user = new User();
        user.setId(AppStorageAgent.getSharedStoredString(User.KEY_USER_ID,appContext));
        user.setEmail(AppStorageAgent.getSharedStoredString(User.KEY_USER_EMAIL,appContext));
        user.setDisplayName(AppStorageAgent.getSharedStoredString(User.KEY_USER_DISPLAYNAME,appContext));
        user.setLatestVersion(AppStorageAgent.getSharedStoredString(User.KEY_USER_LATEST_VERSION,appContext));
        user.setLatestActivity(AppStorageAgent.getSharedStoredString(User.KEY_USER_LATEST_ACTIVITY,appContext));
        user.setCurrentExpiration(AppStorageAgent.getSharedStoredString(User.KEY_CURRENT_EXPIRATION,appContext));
        user.setInboundEmailAddress(AppStorageAgent.getSharedStoredString(User.KEY_INBOUND_USER_EMAIL,appContext));
        user.setExpirationDismissalsAllowed(AppStorageAgent.getSharedStoredString(User.KEY_USER_REMAINING_DISMISSALS,appContext));
        user.setAuthProviderOidcID(AppStorageAgent.getSharedStoredString(User.KEY_USER_AUTH_PROVIDER_OIDC_ID,appContext));
        user.setAuthProviderOidcToken(AppStorageAgent.getSharedStoredString(User.KEY_USER_AUTH_PROVIDER_OIDC_TOKEN,appContext));
        return user;
    }

    /**
     * Removes the keys listed below from shared storage. Removing KEY_USER_ID makes
     * currentUserExists return false afterwards.
     */
    public static void eraseLiveUser() {
        // remove shared key value pairs
        Context appContext = HelperUtil.appContext;
        AppStorageAgent.removeEntry(KEY_USER_ID, appContext);
        AppStorageAgent.removeEntry(KEY_USER_EMAIL, appContext);
        AppStorageAgent.removeEntry(KEY_USER_PASSWORD, appContext);
        AppStorageAgent.removeEntry(KEY_USER_DISPLAYNAME, appContext);
        AppStorageAgent.removeEntry(KEY_USER_LATEST_VERSION, appContext);
        AppStorageAgent.removeEntry(KEY_USER_LATEST_ACTIVITY, appContext);
        AppStorageAgent.removeEntry(KEY_USER_AUTH_PROVIDER_OIDC_ID, appContext);
        AppStorageAgent.removeEntry(KEY_USER_AUTH_PROVIDER_OIDC_TOKEN, appContext);
    }

    /*********************************** Instance methods ****************************************/

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latest_version) {
        this.latestVersion = latest_version;
    }

    public String getLatestActivity() {
        return latestActivity;
    }

    public void setLatestActivity(String latestActivity) {
        this.latestActivity = latestActivity;
    }

    // setter and getter for currentExpiration

    public String getCurrentExpiration() {
        return currentExpiration;
    }

    public void setCurrentExpiration(String currentExpiration) {
        this.currentExpiration = currentExpiration;
    }

    // setter and getter for inboundEmailAddress

    public String getInboundEmailAddress() {
        return inboundEmailAddress;
    }

    public void setInboundEmailAddress(String inboundEmailAddress) {
        this.inboundEmailAddress = inboundEmailAddress;
    }

    public String getExpirationDismissalsAllowed() {
        return expirationDismissalsAllowed;
    }

    public void setExpirationDismissalsAllowed(String expirationDismissalsAllowed) {
        this.expirationDismissalsAllowed = expirationDismissalsAllowed;
    }

    /**
     * These accessors read and write the unexposed activeOidcToken and activeOidcID fields.
     */
    public String getAuthProviderOidcToken() {
        return activeOidcToken;
    }

    public void setAuthProviderOidcToken(String authProviderOidcToken) {
        this.activeOidcToken = authProviderOidcToken;
    }

    public String getAuthProviderOidcID() {
        return activeOidcID;
    }

    public void setAuthProviderOidcID(String authProviderOidcID) {
        this.activeOidcID = authProviderOidcID;
    }

    /**
     * Writes to Logcat at debug level under labelled tags. The id and email are logged
     * unconditionally.
     */
    public void log() {
        Log.d("--User details--", "");
        Log.d("id", this.id);
        Log.d("email", this.email);
        // The display name, latest version and latest activity are logged only when they are
        // non-null.
        if (this.displayName != null) {
            Log.d("display name", this.displayName);
        }
        if (this.latestVersion != null) {
            Log.d("latest version", this.latestVersion);
        }
        if (this.latestActivity != null) {
            Log.d("latest activity", this.latestActivity);
        }
        Log.d("---/User details---", "");
    }

}
