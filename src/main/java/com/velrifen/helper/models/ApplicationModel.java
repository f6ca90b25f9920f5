/*
 * Holds one tenant application's settings: feature flags, expiration limits, login screen text,
 * search weights, colours and share values. Gson fills it from JSON through the @Expose and
 * @SerializedName pairs, using the snake_case keys. The static methods save and reload the
 * "current" application through AppStorageAgent under keys that begin with storedAppDataPrefix,
 * and delete those keys again. A few values are read first from the "TenantData"
 * SharedPreferences. getBgImage downloads the login background once and keeps it in a static field
 * that every instance shares. The DAO methods hand the object to ApplicationModelDAO for database
 * storage.
 */
package com.velrifen.helper.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velrifen.helper.dbagents.ApplicationModelDAO;
import com.velrifen.helper.utilities.AppStorageAgent;
import com.velrifen.helper.utilities.HelperUtil;

import java.util.List;

public class ApplicationModel extends SSBaseModel{

    /**
     * Every key this class keeps through AppStorageAgent is this prefix plus a suffix, e.g.
     * "APPDATA_" + "appName" gives "APPDATA_appName". storeAsCurrentApplication,
     * getCurrentApplication and eraseCurrentApplication must use identical suffixes, or a saved
     * value can no longer be read back or removed.
     */
    public static final String storedAppDataPrefix = "APPDATA_";
    @Expose
    private String name;
    /**
     * The initializer is the value kept when the JSON has no such key and the constructor runs.
     * setAppTintColor turns null into "#FFFFFF" instead of this value.
     */
    @Expose
    @SerializedName("app_tint_color")
    private String appTintColor = "#005597";
    @Expose
    @SerializedName("contact_email")
    private String contactEmail;
    @Expose
    @SerializedName("comm_app_name")
    private String commsAppName;
    @Expose
    @SerializedName("comm_entity_name")
    private String commsEntityName;
    @Expose
    @SerializedName("storysmarts_url")
    private String storysmartsUrl;
    @Expose
    @SerializedName("annotations_enabled")
    private boolean annotationsEnabled;
    @Expose
    @SerializedName("myfiles_enabled")
    private boolean myFilesEnabled;
    @Expose
    @SerializedName("storysmarts_enabled")
    private boolean storysmartsEnabled;
    /**
     * Boxed so a missing JSON key can leave it null. setExpirationDays and setExpirationDismissals
     * turn null into 0.
     */
    @Expose
    @SerializedName("expiration_days")
    private Integer expirationDays;
    @Expose
    @SerializedName("expiration_dismissals")
    private Integer expirationDismissals;
    @Expose
    @SerializedName("login_portal_name")
    private String loginPortalName;
    @Expose
    @SerializedName("basic_login_prompt")
    private String loginBasicPrompt;
    /**
     * Source URL for getBgImage. When it is null or empty, getBgImage does not download anything.
     */
    @Expose
    @SerializedName("wv_background_image_path")
    private String loginBackgroundURL;
    /**
     * Primitive float, so it is 0.0f when the key is missing. It is neither saved nor reloaded by
     * the static storage methods.
     */
    @Expose
    @SerializedName("wv_background_image_opacity")
    private float loginBackgoundOpacity;
    @Expose
    @SerializedName("terms_last_updated")
    private String termsLastUpdated;
    @Expose
    @SerializedName("collect_analytics_location")
    private Boolean collectAnalyticsLocation;
    @Expose
    @SerializedName("share_encrypt_key_hex")
    private String shareEncryptKeyHex;
    @Expose
    @SerializedName("share_encrypt_iv_hex")
    private String shareEncryptIVHex;
    /**
     * Boxed flags. Their setters turn null into false, but Gson writes fields directly, so a
     * deserialized instance can still hold null here.
     */
    @Expose
    @SerializedName("search_enabled")
    private Boolean searchEnabled;
    @Expose
    @SerializedName("thumbnail_enabled")
    private Boolean thumbnailEnabled;
    /**
     * Defaults are 60, 20 and 20 for keyword, filename and display name, which sum to 100. Every
     * weight setter below turns null into 0, not back into these defaults.
     */
    @Expose
    @SerializedName("search_weight_keyword")
    private Integer searchWeightKeyword = 60;
    @Expose
    @SerializedName("search_weight_filename")
    private Integer searchWeightFilename = 20;
    @Expose
    @SerializedName("search_weight_displayname")
    private Integer searchWeightDisplayName = 20;
    @Expose
    @SerializedName("search_weight_minimum")
    private Integer searchWeightMinimum = 0;
    @Expose
    @SerializedName("search_weight_threshold")
    private Integer searchWeightThreshold = 0;
    @Expose
    @SerializedName("search_weight_1star")
    private Integer searchWeightStar1 = 20;
    @Expose
    @SerializedName("search_weight_2star")
    private Integer searchWeightStar2 = 40;
    @Expose
    @SerializedName("search_weight_3star")
    private Integer searchWeightStar3 = 60;
    @Expose
    private static Bitmap bgImage;

    /**
     * Colour strings with defaults. Their setters assign the argument as given, null included.
     */
    @Expose
    @SerializedName("wv_tab_color")
    private String appTabColor = "#434343";
    @Expose
    @SerializedName("wv_item_highlight_color")
    private String appItemHighlightColor = "#7C7C7C";
    @Expose
    @SerializedName("wv_item_title_color")
    private String appItemTitleColor = "#FFFFFF";
    @Expose
    @SerializedName("wv_item_subtitle_color")
    private String appItemSubtitleColor = "#FFFFFF";
    @Expose
    @SerializedName("wv_item_highlighted_title_color")
    private String appItemHighlightedTitleColor = "#FFFFFF";
    @Expose
    @SerializedName("wv_item_highlighted_subtitle_color")
    private String appItemHighlightedSubtitleColor = "#CCCCCC";
    @Expose
    @SerializedName("wv_card_background_color")
    private String appCardBackgroundColor = "#434343";
    @Expose
    @SerializedName("wv_header_background_color")
    private String appHeaderBackgroundColor = "#434343";
    @Expose
    @SerializedName("wv_footer_background_color")
    private String appFooterBackgroundColor = "#434343";

    @Expose
    @SerializedName("wv_tab_indicator_color")
    private String appTabIndicatorColor = "#434343";
    /**
     * Computed each time an instance is built, by passing 3 to HelperUtil.pxToDp and turning the
     * result into text. It is kept as a String, like the opacity below, and nothing in this class
     * parses or checks it.
     */
    @Expose
    @SerializedName("wv_tab_indicator_height")
    private String appTabIndicatorHeight = String.valueOf(HelperUtil.pxToDp(3));
    @Expose
    @SerializedName("wv_tab_indicator_opacity")
    private String appTabIndicatorOpacity = "0.5";
    @Expose
    @SerializedName("wv_item_hover_color")
    private String appItemHoverColor = "#DDDDDD";

    public String getName(){return name;}
    /**
     * Null becomes "", so after this setter getName does not return null.
     */
    public void setName(String name){this.name = (name == null)?"":name;}
    public String getAppTintColor(){return appTintColor;}
    /**
     * A null argument gives "#FFFFFF", which differs from the field's initial "#005597".
     */
    public void setAppTintColor(String appTintColor){this.appTintColor = (appTintColor == null)?"#FFFFFF":appTintColor;}
    /**
     * Falls back to the placeholder address when the stored value is null or only whitespace.
     * setContactEmail stores "" for null, so an unset email still reaches the placeholder.
     * storeAsCurrentApplication saves the placeholder itself, because it reads through this
     * getter.
     */
    public String getContactEmail(){
        return (contactEmail == null) || contactEmail.trim().isEmpty()? "contact@vendor.example": contactEmail;

    }
    public void setContactEmail(String contactEmail){this.contactEmail = (contactEmail == null)?"":contactEmail;}
    public String getCommsAppName(){return commsAppName;}
    public void setCommsAppName(String commsAppName){this.commsAppName = (commsAppName == null)?"":commsAppName;}
    public String getCommsEntityName(){return commsEntityName;}
    public String getStorysmartsUrl() {
        return storysmartsUrl;
    }

    /**
     * No null handling. This URL is not written by storeAsCurrentApplication and not read by
     * getCurrentApplication.
     */
    public void setStorysmartsUrl(String storysmartsUrl) {
        this.storysmartsUrl = storysmartsUrl;
    }

    public void setCommsEntityName(String commsEntityName){this.commsEntityName = (commsEntityName == null)?"":commsEntityName;}
    public boolean getAnnotationsEnabled(){return annotationsEnabled;}
    public void setAnnotationsEnabled(boolean annotationsEnabled){this.annotationsEnabled = annotationsEnabled;}
    public String getLoginPortalName(){return loginPortalName;}
    public void setLoginPortalName(String loginPortalName){this.loginPortalName = (loginPortalName == null)?"":loginPortalName;}
    public String getLoginBasicPrompt(){return loginBasicPrompt;}
    public void setLoginBasicPrompt(String loginBasicPrompt){this.loginBasicPrompt = loginBasicPrompt;}
    /**
     * True only for null or zero length, with no trim. A prompt of " " therefore returns false and
     * the basic login is shown.
     */
    public boolean hidesBasicLogin(){return ((loginBasicPrompt == null) || (loginBasicPrompt.isEmpty()));}
    public String getLoginBackgroundURL(){return loginBackgroundURL;}
    public void setLoginBackgroundURL(String loginBackgroundURL){this.loginBackgroundURL = loginBackgroundURL;}
    public float getLoginBackgoundOpacity(){return loginBackgoundOpacity;}
    public void setLoginBackgoundOpacity(float opacity){this.loginBackgoundOpacity = opacity;}
    public Integer getExpirationDays(){return expirationDays;}
    /**
     * Null becomes 0, e.g. setExpirationDays(null) leaves getExpirationDays() at 0.
     */
    public void setExpirationDays(Integer expirationDays){this.expirationDays = (expirationDays == null)?0:expirationDays;}
    public Integer getExpirationDismissals(){return expirationDismissals;}
    public void setExpirationDismissals(Integer expirationDismissals){this.expirationDismissals = (expirationDismissals == null)?0:expirationDismissals;}
    public String getTermsLastUpdated(){return termsLastUpdated;}
    public void setTermsLastUpdated(String termsLastUpdated){this.termsLastUpdated = termsLastUpdated;}
    /**
     * No null handling on either accessor. storeAsCurrentApplication unboxes this value, so it
     * must be non-null by the time the model is saved.
     */
    public Boolean getCollectAnalyticsLocation(){return collectAnalyticsLocation;}
    public void setCollectAnalyticsLocation(Boolean collectAnalyticsLocation) {this.collectAnalyticsLocation = collectAnalyticsLocation;}
    public String getShareEncryptKeyHex(){return shareEncryptKeyHex;}
    /**
     * Null becomes "" for both this and the IV setter below. The value is otherwise stored as
     * given.
     */
    public void setShareEncryptKeyHex(String shareEncryptKeyHex) {this.shareEncryptKeyHex = (shareEncryptKeyHex == null) ? "":shareEncryptKeyHex; }
    public String getShareEncryptIVHex(){return shareEncryptIVHex;}
    public void setShareEncryptIVHex(String shareEncryptIVHex) {this.shareEncryptIVHex = (shareEncryptIVHex == null)?"":shareEncryptIVHex; }
    public Boolean getSearchEnabled(){return searchEnabled;}
    /**
     * Null becomes false, and the thumbnail setter below does the same.
     */
    public void setSearchEnabled(Boolean searchEnabled) {this.searchEnabled = (searchEnabled == null)?false:searchEnabled; }
    public Boolean getThumbnailEnabled(){return thumbnailEnabled;}
    public void setThumbnailEnabled(Boolean thumbEnabled) {
        this.thumbnailEnabled = (thumbEnabled == null) ? false: thumbEnabled;
    }
    public Integer getSearchWeightKeyword(){return searchWeightKeyword;}
    /**
     * Null becomes 0. The same holds for each weight setter down to setSearchWeightStar3.
     */
    public void setSearchWeightKeyword(Integer searchWeightKeyword) {this.searchWeightKeyword = (searchWeightKeyword == null)?0:searchWeightKeyword; }
    public Integer getSearchWeightFilename(){return searchWeightFilename;}
    public void setSearchWeightFilename(Integer searchWeightFilename) {this.searchWeightFilename = (searchWeightFilename == null)?0:searchWeightFilename; }
    public Integer getSearchWeightDisplayName(){return searchWeightDisplayName;}
    public void setSearchWeightDisplayName(Integer searchWeightDisplayName) {this.searchWeightDisplayName = (searchWeightDisplayName == null)?0:searchWeightDisplayName; }
    public Integer getSearchWeightMinimum(){return searchWeightMinimum;}
    public void setSearchWeightMinimum(Integer searchWeightMinimum) {this.searchWeightMinimum = (searchWeightMinimum == null)?0:searchWeightMinimum; }
    public Integer getSearchWeightThreshold(){return searchWeightThreshold;}
    public void setSearchWeightThreshold(Integer searchWeightThreshold) {this.searchWeightThreshold = (searchWeightThreshold == null)?0:searchWeightThreshold; }
    public Integer getSearchWeightStar1(){return searchWeightStar1;}
    public void setSearchWeightStar1(Integer searchWeightStar1) {this.searchWeightStar1 = (searchWeightStar1 == null)?0:searchWeightStar1; }
    public Integer getSearchWeightStar2(){return searchWeightStar2;}
    public void setSearchWeightStar2(Integer searchWeightStar2) {this.searchWeightStar2 = (searchWeightStar2 == null)?0:searchWeightStar2; }
    public Integer getSearchWeightStar3(){return searchWeightStar3;}
    public void setSearchWeightStar3(Integer searchWeightStar3) {this.searchWeightStar3 = (searchWeightStar3 == null)?0:searchWeightStar3;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Boolean getMyFilesEnabled() {
        return myFilesEnabled;
    }

    /**
     * Takes a Boolean but assigns it to a primitive field, so a null argument unboxes and throws
     * NullPointerException.
     */
    public void setMyFilesEnabled(Boolean myFilesEnabled) {
        this.myFilesEnabled = myFilesEnabled;
    }

    /**
     * This and the following colour and indicator setters store their argument unchanged.
     * getCurrentApplication passes stored strings straight in, replacing the field defaults.
     */
    public String getAppTabColor() {
        return appTabColor;
    }

    public void setAppTabColor(String appTabColor) {
        this.appTabColor = appTabColor;
    }

    public String getAppItemHighlightColor() {
        return appItemHighlightColor;
    }

    public void setAppItemHighlightColor(String appItemHighlightColor) {
        this.appItemHighlightColor = appItemHighlightColor;
    }

    public String getAppItemTitleColor() {
        return appItemTitleColor;
    }

    public void setAppItemTitleColor(String appItemTitleColor) {
        this.appItemTitleColor = appItemTitleColor;
    }

    public String getAppItemSubtitleColor() {
        return appItemSubtitleColor;
    }

    public void setAppItemSubtitleColor(String appItemSubtitleColor) {
        this.appItemSubtitleColor = appItemSubtitleColor;
    }

    public String getAppItemHighlightedTitleColor() {
        return appItemHighlightedTitleColor;
    }

    public void setAppItemHighlightedTitleColor(String appItemHighlightedTitleColor) {
        this.appItemHighlightedTitleColor = appItemHighlightedTitleColor;
    }

    public String getAppItemHighlightedSubtitleColor() {
        return appItemHighlightedSubtitleColor;
    }

    public void setAppItemHighlightedSubtitleColor(String appItemHighlightedSubtitleColor) {
        this.appItemHighlightedSubtitleColor = appItemHighlightedSubtitleColor;
    }

    public String getAppCardBackgroundColor() {
        return appCardBackgroundColor;
    }

    public void setAppCardBackgroundColor(String appCardBackgroundColor) {
        this.appCardBackgroundColor = appCardBackgroundColor;
    }

    public String getAppHeaderBackgroundColor() {
        return appHeaderBackgroundColor;
    }

    public void setAppHeaderBackgroundColor(String appHeaderBackgroundColor) {
        this.appHeaderBackgroundColor = appHeaderBackgroundColor;
    }

    public String getAppFooterBackgroundColor() {
        return appFooterBackgroundColor;
    }

    public void setAppFooterBackgroundColor(String appFooterBackgroundColor) {
        this.appFooterBackgroundColor = appFooterBackgroundColor;
    }

    public String getAppTabIndicatorColor() {
        return appTabIndicatorColor;
    }

    public void setAppTabIndicatorColor(String appTabIndicatorColor) {
        this.appTabIndicatorColor = appTabIndicatorColor;
    }

    public String getAppTabIndicatorHeight() {
        return appTabIndicatorHeight;
    }

    public void setAppTabIndicatorHeight(String appTabIndicatorHeight) {
        this.appTabIndicatorHeight = appTabIndicatorHeight;
    }

    public String getAppTabIndicatorOpacity() {
        return appTabIndicatorOpacity;
    }

    public void setAppTabIndicatorOpacity(String appTabIndicatorOpacity) {
        this.appTabIndicatorOpacity = appTabIndicatorOpacity;
    }

    public String getAppItemHoverColor() {
        return appItemHoverColor;
    }

    public void setAppItemHoverColor(String appItemHoverColor) {
        this.appItemHoverColor = appItemHoverColor;
    }

    /**
     * Hands the login background bitmap to the handler, either at once from the static cache or
     * after a background download.
     */
    public void getBgImage(final AsyncFetchHandler<Bitmap> handler)
    {
        // Returns at once when a bitmap is already cached, or when there is no URL to fetch. In
        // the URL cases the handler receives bgImage as it stands, which may be null. The cache is
        // not tied to the URL, so once a bitmap is stored a later URL change still returns the old
        // image.
        if ((bgImage != null) || (loginBackgroundURL == null) || (loginBackgroundURL.isEmpty()))
        {
            handler.onCompleted(bgImage);
        }
        else
        {
            // doInBackground runs HelperUtil.getBitmapFromURL off the main thread, and AsyncTask
            // delivers onPostExecute on the main thread. The handler therefore runs either
            // synchronously on the caller's thread or later on the main thread.
            new AsyncTask<String,Void,Bitmap>(){
                @Override
                protected Bitmap doInBackground(String... params) {
                    return HelperUtil.getBitmapFromURL(params[0]);
                }

                @Override
                protected void onPostExecute(Bitmap image) {
                    // The result is cached even when it is null. A null result leaves the cache
                    // empty, so the next call downloads again. Two calls made before a download
                    // finishes each start their own task, and the one that finishes last sets the
                    // cache.
                    bgImage = image;
                    handler.onCompleted(bgImage);
                }
            }.execute(loginBackgroundURL);
        }
    }
    /**
     * Persists this instance through a new ApplicationModelDAO, passing the caller's context to
     * store.
     */
    public void writeToDataBase(Context context)
    {
        ApplicationModelDAO applicationDAO = new ApplicationModelDAO();
        applicationDAO.store(context, this);
    }
    /**
     * Passes the list of entries to delete, unchanged, to
     * ApplicationModelDAO.deleteEntriesFromList.
     */
    public static void deleteUnwantedEntries(Context context, List<String> stringList)
    {
        new ApplicationModelDAO().deleteEntriesFromList(context, stringList);
    }
    /**
     * Builds a fresh model from stored values instead of returning a cached instance. Each call
     * reads storage again and creates a new object.
     */
    public static ApplicationModel getCurrentApplication()
    {
        // Requires HelperUtil.appContext to be set beforehand. The local context and
        // HelperUtil.appContext refer to the same object.
        Context context = HelperUtil.appContext;

        ApplicationModel app = new ApplicationModel();
        // The "TenantData" preference wins. The APPDATA value is only the default argument to
        // getString, yet it is read every time. The key here is "APPDATA_" + "_id" =
        // "APPDATA__id", with two underscores, and the other three fields read this way follow the
        // same TenantData-first pattern.
        app.setId(HelperUtil.appContext.getSharedPreferences("TenantData", context.MODE_PRIVATE).
                getString("app_id", AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "_id", context)));
        app.setName(HelperUtil.appContext.getSharedPreferences("TenantData", context.MODE_PRIVATE).
                getString("app_name", AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appName", context)));
        app.setAppTintColor(HelperUtil.appContext.getSharedPreferences("TenantData", context.MODE_PRIVATE).
                getString("app_highlight_color", AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appTintColor", context)));
        app.setLoginPortalName(HelperUtil.appContext.getSharedPreferences("TenantData", context.MODE_PRIVATE).
                getString("subdomain", AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "loginPortalName", context)));
        // Colour values go straight to setters with no null check, so whatever
        // getSharedStoredString yields for a missing key replaces the field default.
        app.setAppTabColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appTabColor", context));
        app.setAppItemHighlightColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appHighlightColor", context));
        app.setAppItemTitleColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appItemTitleColor", context));
        app.setAppItemSubtitleColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appItemSubtitleColor", context));
        app.setAppItemHighlightedTitleColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appHighlightedTitleColor", context));
        app.setAppItemHighlightedSubtitleColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appHighlightedSubtitleColor", context));
        app.setAppCardBackgroundColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appCardBackgroundColor", context));
        app.setAppHeaderBackgroundColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appHeaderBackgroundColor", context));
        app.setAppFooterBackgroundColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appFooterBackgroundColor", context));
        app.setAppTabIndicatorColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appTabIndicatorColor", context));
        app.setAppTabIndicatorHeight(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appTabIndicatorHeight", context));
        app.setAppTabIndicatorOpacity(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appTabIndicatorOpacity", context));
        app.setAppItemHoverColor(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "appItemHoverColor", context));

        // Flags saved as ints count as true only when the stored value equals 1, and any other
        // value gives false. searchEnabled and thumbnailEnabled below use the same encoding.
        app.setCollectAnalyticsLocation(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "collectAnalyticsLocation",context) == 1);
        app.setContactEmail(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "contactEmail",context));
        app.setCommsAppName(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "commsAppName",context));
        app.setCommsEntityName(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "commsEntityName",context));
        // These three flags use AppStorageAgent's boolean storage rather than ints, matching
        // storeAsCurrentApplication.
        app.setAnnotationsEnabled(AppStorageAgent.getSharedStoredBoolean(storedAppDataPrefix + "annotationsEnabled",context));
        app.setExpirationDays(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "expirationDays",context));
        app.setExpirationDismissals(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "expirationDismissals",context));
        // Runs after the TenantData read of the portal name, so this stored APPDATA value replaces
        // the one set there.
        app.setLoginPortalName(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "loginPortalName",context));
        app.setShareEncryptIVHex(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "shareEncryptIVHex",context));
        app.setShareEncryptKeyHex(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "shareEncryptKeyHex",context));
        app.setTermsLastUpdated(AppStorageAgent.getSharedStoredString(storedAppDataPrefix + "termsLastUpdated",context));
        app.setSearchEnabled(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchEnabled",context) == 1);
        app.setThumbnailEnabled(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "thumbnailEnabled",context) == 1);
        app.setSearchWeightKeyword(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchWeightKeyword",context));
        app.setSearchWeightFilename(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchWeightFilename",context));
        app.setSearchWeightDisplayName(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchWeightDisplayName",context));
        app.setSearchWeightMinimum(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchWeightMinimum",context));
        app.setSearchWeightThreshold(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchWeightThreshold",context));
        app.setSearchWeightStar1(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchWeightStar1",context));
        app.setSearchWeightStar2(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchWeightStar2",context));
        app.setSearchWeightStar3(AppStorageAgent.getSharedStoredInt(storedAppDataPrefix + "searchWeightStar3",context));
        // The key has a space after the prefix: "APPDATA_ myfiles_enabled". The store and erase
        // methods use the same spelling, so all three must stay identical.
        app.setMyFilesEnabled(AppStorageAgent.getSharedStoredBoolean(storedAppDataPrefix + " myfiles_enabled", context));
        app.setStorysmartsEnabled(AppStorageAgent.getSharedStoredBoolean(storedAppDataPrefix + "storysmarts_enabled", context));
        // Fields not read above, such as the login prompt, background URL and opacity, and the
        // storysmarts URL, keep their initial values of null or 0.
        return app;
    }

    /**
     * Writes only APPDATA keys, never the "TenantData" preferences. For the id, name and tint
     * colour, a TenantData entry therefore still takes precedence on the next
     * getCurrentApplication.
     */
    public static void storeAsCurrentApplication(ApplicationModel app)
    {
        Context context = HelperUtil.appContext;
        // Reads the inherited id field directly, since the class shows no getter for it.
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "_id",app.id,context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appName",app.getName(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appTintColor",app.getAppTintColor(),context);

        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appTabColor",app.getAppTabColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appHighlightColor",app.getAppItemHighlightColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appItemTitleColor",app.getAppItemTitleColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appItemSubtitleColor",app.getAppItemSubtitleColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appHighlightedTitleColor",app.getAppItemHighlightedTitleColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appHighlightedSubtitleColor",app.getAppItemHighlightedSubtitleColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appCardBackgroundColor",app.getAppCardBackgroundColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appHeaderBackgroundColor",app.getAppHeaderBackgroundColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appFooterBackgroundColor",app.getAppFooterBackgroundColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appTabIndicatorColor",app.getAppTabIndicatorColor(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appTabIndicatorHeight",app.getAppTabIndicatorHeight(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appTabIndicatorOpacity",app.getAppTabIndicatorOpacity(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "appItemHoverColor",app.getAppItemHoverColor(),context);

        // The ternary unboxes the Boolean, so a null value throws NullPointerException. The same
        // precondition applies to getSearchEnabled and getThumbnailEnabled below.
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "collectAnalyticsLocation", (app.getCollectAnalyticsLocation())?1:0,context);
        // Goes through getContactEmail, so a blank email is saved as the placeholder address.
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "contactEmail",app.getContactEmail(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "commsAppName",app.getCommsAppName(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "commsEntityName",app.getCommsEntityName(),context);
        AppStorageAgent.setSharedStoreBoolean(storedAppDataPrefix + "annotationsEnabled",app.getAnnotationsEnabled(),context);
        // Expiration values and the search weights are stored with the int setter, so reading them
        // back uses getSharedStoredInt.
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "expirationDays",app.getExpirationDays(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "expirationDismissals",app.getExpirationDismissals(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "loginPortalName",app.getLoginPortalName(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "shareEncryptIVHex",app.getShareEncryptIVHex(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "shareEncryptKeyHex",app.getShareEncryptKeyHex(),context);
        AppStorageAgent.setSharedStoreString(storedAppDataPrefix + "termsLastUpdated",app.getTermsLastUpdated(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchEnabled",app.getSearchEnabled()?1:0,context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "thumbnailEnabled", app.getThumbnailEnabled() ? 1 : 0, context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchWeightKeyword",app.getSearchWeightKeyword(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchWeightFilename",app.getSearchWeightFilename(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchWeightDisplayName",app.getSearchWeightDisplayName(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchWeightMinimum",app.getSearchWeightMinimum(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchWeightThreshold",app.getSearchWeightThreshold(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchWeightStar1",app.getSearchWeightStar1(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchWeightStar2",app.getSearchWeightStar2(),context);
        AppStorageAgent.setSharedStoreInt(storedAppDataPrefix + "searchWeightStar3",app.getSearchWeightStar3(),context);
        // Must keep the leading space in the key so getCurrentApplication and
        // eraseCurrentApplication find the same entry.
        AppStorageAgent.setSharedStoreBoolean(storedAppDataPrefix + " myfiles_enabled",app.getMyFilesEnabled(),context);
        AppStorageAgent.setSharedStoreBoolean(storedAppDataPrefix + "storysmarts_enabled", app.isStorysmartsEnabled(), context);

    }
    /**
     * Removes each key that storeAsCurrentApplication writes, including the spaced myfiles key. It
     * leaves the "TenantData" preferences and the static bgImage untouched, so
     * getCurrentApplication can still return TenantData values for the id, name and tint
     * afterwards.
     */
    public static void eraseCurrentApplication()
    {
        Context context = HelperUtil.appContext;
        AppStorageAgent.removeEntry(storedAppDataPrefix + "_id",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appName",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appTintColor",context);

        AppStorageAgent.removeEntry(storedAppDataPrefix + "appTabColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appHighlightColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appItemTitleColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appItemSubtitleColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appHighlightedTitleColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appHighlightedSubtitleColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appCardBackgroundColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appHeaderBackgroundColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appFooterBackgroundColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appTabIndicatorColor",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appTabIndicatorHeight",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appTabIndicatorOpacity",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "appItemHoverColor",context);

        AppStorageAgent.removeEntry(storedAppDataPrefix + "collectAnalyticsLocation",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "contactEmail",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "commsAppName",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "commsEntityName",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "annotationsEnabled",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "expirationDays",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "expirationDismissals",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "loginPortalName",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "shareEncryptIVHex",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "shareEncryptKeyHex",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "termsLastUpdated",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchEnabled",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + " myfiles_enabled",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "storysmarts_enabled", context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "thumbnailEnabled", context);

        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchWeightKeyword",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchWeightFilename",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchWeightDisplayName",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchWeightMinimum",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchWeightThreshold",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchWeightStar1",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchWeightStar2",context);
        AppStorageAgent.removeEntry(storedAppDataPrefix + "searchWeightStar3",context);
    }

    /**
     * Primitive flag, so it is false when the JSON key is missing. It is stored and reloaded with
     * boolean storage under "APPDATA_storysmarts_enabled".
     */
    public boolean isStorysmartsEnabled() {
        return storysmartsEnabled;
    }

    public void setStorysmartsEnabled(boolean storysmartsEnabled) {
        this.storysmartsEnabled = storysmartsEnabled;
    }
}
