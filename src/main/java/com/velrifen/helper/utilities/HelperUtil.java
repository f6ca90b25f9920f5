/*
 * Static helpers that any part of the app reaches without a context of its own; they lean on
 * appContext, which must be set before any of them runs. Every server address is derived from one
 * base URL, a system property or else a string resource, normalised to end in a slash. Install
 * state and the last-updated token live in AppStorageAgent's preferences. Product selection goes
 * in order: a view override for this form factor, then the hierarchy delegate when the product
 * sits in a hierarchy, then ProductActivity, with the section id taken from the calling activity.
 */
package com.velrifen.helper.utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.velrifen.helper.Activities.ProductActivity;
import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.customConfigs.ViewOverride;
import com.velrifen.helper.dbagents.HierarchyProductDAO;
import com.velrifen.helper.dbagents.ProductDAO;
import com.velrifen.helper.hierarchy.NewHierarchyActivity;
import com.velrifen.helper.models.Product;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

/**
 * App-wide helpers: the application context, server endpoints, install/sync state, connectivity,
 * units and bitmaps.
 */
public class HelperUtil {

    /** Set by AppInitialization before anything else runs; it is the Application. */
    public static Context appContext;

    /** Content id of the dynamic tenant's background image; "0" means none is set. */
    public static String defaultBackgroundID = "0";

    /** Java system property that overrides the string resource server_base_url at run time. */
    public static final String SERVER_BASE_URL_PROPERTY = "velrifen.server_base_url";

    private static final String KEY_FRESH_INSTALLATION_COMPLETED = "fresh_installation_completed";
    private static final String KEY_LAST_UPDATED_TOKEN = "last_updated_token";
    /**
     * Alphabet for getRandomString: 26 upper-case letters, 26 lower-case letters and 10 digits, 62
     * characters in all.
     */
    private static final String RANDOM_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Held for the life of the process and set by setDynamicTenantDefaultBackground; while null,
     * getDefaultBackground falls back to the drawable resource.
     */
    private static Bitmap dynamicTenantDefaultBackground;

    //=========================================================================
    // Endpoints, all derived from the one server setting
    //=========================================================================

    private static String getServerBaseUrl() {
        // A non-empty system property wins over the resource; an empty one is treated as unset.
        String base = System.getProperty(SERVER_BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            base = appContext.getString(R.string.server_base_url);
        }
        // Ensures at least one trailing slash: "B" becomes "B/" and "B/" stays as is, so the paths
        // appended below always follow a slash.
        return base.endsWith("/") ? base : base + "/";
    }

    /** Retrofit base URL. */
    public static String getApiEndpoint() {
        return getServerBaseUrl();
    }

    /** Full login URL; the one server setting serves every build, so the flag selects nothing. */
    public static String getCmsEndpoint(boolean production) {
        return getServerBaseUrl() + "users/login";
    }

    public static String getTermsOfServiceURL() {
        return getServerBaseUrl() + "pages/terms";
    }

    public static String getRequestCredentialsURL() {
        return getServerBaseUrl() + "pages/request-credentials";
    }

    public static String getForgotPasswordURL() {
        return getServerBaseUrl() + "pages/forgot-password";
    }

    /** S3 endpoint (path-style), the server base without its trailing slash. */
    public static String getS3Endpoint() {
        String base = getServerBaseUrl();
        // Drops the final character, which getServerBaseUrl guarantees is a slash: "B/" gives "B".
        return base.substring(0, base.length() - 1);
    }

    public static String getCognitoEndpoint() {
        // Cognito and S3 share the same address.
        return getS3Endpoint();
    }

    //=========================================================================
    // Install and content-sync state (shared preferences only: also called from onUpgrade)
    //=========================================================================

    public static boolean isFreshInstallation() {
        // A missing key reads as false, so a new install, or one after
        // setFreshInstallationRequired, counts as fresh until setFreshInstallationCompleted runs.
        return !AppStorageAgent.getSharedStoredBoolean(KEY_FRESH_INSTALLATION_COMPLETED, appContext);
    }

    public static void setFreshInstallationCompleted() {
        AppStorageAgent.setSharedStoreBoolean(KEY_FRESH_INSTALLATION_COMPLETED, true, appContext);
    }

    public static void setFreshInstallationRequired() {
        AppStorageAgent.setSharedStoreBoolean(KEY_FRESH_INSTALLATION_COMPLETED, false, appContext);
    }

    /** Seconds since 1970 of the last content sync, sent as the "updated" header. */
    public static void setLastUpdatedToken(long secondsSince1970) {
        // Stored as a long in seconds, unlike the last sync time in SyncUtils, which is in
        // milliseconds.
        AppStorageAgent.getSharedPreference(appContext).edit().putLong(KEY_LAST_UPDATED_TOKEN, secondsSince1970).apply();
    }

    public static String getLastUpdatedAsString() {
        // Before any sync this is "0".
        return String.valueOf(AppStorageAgent.getSharedPreference(appContext).getLong(KEY_LAST_UPDATED_TOKEN, 0));
    }

    //=========================================================================
    // Values
    //=========================================================================

    /** "1" and "true" in any case are true; anything else, null included, is false. */
    public static boolean getBooleanFromString(String value) {
        // For example "1", "TRUE" and "True" give true, while "0", "yes" and " true" with a
        // leading space give false.
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
    }

    public static long getSecSince1970() {
        // Integer division truncates: 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    public static boolean isNumeric(String value) {
        // Whole-string match of an optional minus and one or more digits: "-12" passes, while "",
        // "+1", "1.5" and " 1" fail.
        return value != null && value.matches("-?\\d+");
    }

    public static String getRandomString(int length) {
        // Each character is drawn independently and uniformly from the 62; a length of 0 returns
        // an empty string.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARACTERS.charAt(random.nextInt(RANDOM_CHARACTERS.length())));
        }
        return builder.toString();
    }

    //=========================================================================
    // Device, app flavour and connectivity
    //=========================================================================

    public static String getDeviceName() {
        // Manufacturer and model joined by one space, as reported by android.os.Build.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceCategory() {
        // Decided by whichever resource qualifiers set R.bool.is_tablet for the current
        // configuration.
        return appContext.getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "phone";
    }

    public static boolean isAppDynamicTenant() {
        return appContext.getResources().getBoolean(R.bool.isDynamicTenant);
    }

    public static boolean isAppHybrid() {
        return appContext.getResources().getBoolean(R.bool.isHybridApp);
    }

    public static boolean isConnectedToInternet() {
        return isConnectedToInternet(null);
    }

    /**
     * Connected through Wi-Fi or another non-cellular network, or through cellular data where
     * R.bool.useCellularInternet allows it. A null context means appContext.
     */
    public static boolean isConnectedToInternet(Context context) {
        Context ctx = context != null ? context : appContext;
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // On Wi-Fi this returns true whatever the setting; on cellular data with
        // useCellularInternet false it returns false although the device is online.
        return info.getType() != ConnectivityManager.TYPE_MOBILE
                || ctx.getResources().getBoolean(R.bool.useCellularInternet);
    }

    public static long getCurrentFreeMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is the system-wide available memory in bytes, not this app's share.
        return memoryInfo.availMem;
    }

    public static void hideKeyboard(Activity activity, View view) {
        // Falls back to the focused view, then to a new unattached View, so there is always a view
        // to ask for a window token.
        View focused = view != null ? view : activity.getCurrentFocus();
        if (focused == null) {
            focused = new View(activity);
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown.
        manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text doubles as the clip's user-visible label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    //=========================================================================
    // Units and geometry
    //=========================================================================

    public static int dpToPx(int dp) {
        // Uses the system display density rather than the app's resources; at density 2.625, 10 dp
        // is 26.25 and rounds to 26 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // Float division, then rounding: at density 2.0, 15 px is 7.5 and rounds to 8 dp.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /** Moves a point given in the coordinates of one view group into those of another. */
    public static Point convertPoint(Point point, ViewGroup from, ViewGroup to) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        from.getLocationOnScreen(fromLocation);
        to.getLocationOnScreen(toLocation);
        // Adds the source group's screen offset and subtracts the target's: point (10, 10), with
        // the source at (100, 50) and the target at (30, 20), gives (80, 40).
        return new Point(point.x + fromLocation[0] - toLocation[0], point.y + fromLocation[1] - toLocation[1]);
    }

    //=========================================================================
    // Bitmaps
    //=========================================================================

    public static Bitmap getBitmapFromDrawable(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(appContext, drawableId);
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so both sides are clamped to at least 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Decodes a Base64 image (server-sent icons); null when none was sent or it is no image. */
    public static Bitmap getBitmapFromBase64String(String base64) {
        if (base64 == null) {
            return null;
        }
        // Base64.DEFAULT expects standard Base64; decodeByteArray returns null when the bytes are
        // not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Downloads an image on the calling thread; null on any failure. */
    public static Bitmap getBitmapFromURL(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                // Runs after try-with-resources has closed the stream, releasing the connection on
                // success and failure alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, from a malformed URL to an I/O error, is printed and turned into null.
            e.printStackTrace();
            return null;
        }
    }

    /** The downloaded copy of an S3 file (see S3Item.S3URL), or null when it is not on the device. */
    public static Bitmap getBitmapForS3URL(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        S3Item.S3URL s3URL = new S3Item.S3URL(url);
        // The file sits under the app's external files directory, at the directory and file name
        // parsed from the URL; String.valueOf turns a null file name into "null".
        File file = new File(appContext.getExternalFilesDir(null) + s3URL.getDir(), String.valueOf(s3URL.getFileName()));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static Bitmap getBitmapFromView(View view) {
        // A view not yet laid out has width and height 0, so a 1 by 1 bitmap is made instead, as
        // createBitmap rejects 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void setDynamicTenantDefaultBackground(Bitmap background) {
        dynamicTenantDefaultBackground = background;
    }

    /** The dynamic tenant's background when one is set, else R.drawable.default_background. */
    public static Bitmap getDefaultBackground() {
        // Returns the same held bitmap each time, whereas the resource path below renders a new
        // bitmap on every call.
        if (dynamicTenantDefaultBackground != null) {
            return dynamicTenantDefaultBackground;
        }
        return getBitmapFromDrawable(R.drawable.default_background);
    }

    /** Opens a product inside the hierarchy it is placed in. */
    public interface HelperUtilHierarchyDelegate {
        /**
         * sectionId is -1 when the calling screen has no section.
         */
        void openProductHierarchy(Context context, Product product, int sectionId);
    }

    /** Opens the hierarchy screen on the product: its hierarchy level if it has one, else the product. */
    public static class DefaultHierarchyDelegate implements HelperUtilHierarchyDelegate {
        @Override
        public void openProductHierarchy(Context context, Product product, int sectionId) {
            // Passes null as the second argument and forwards sectionId unchanged, -1 included.
            context.startActivity(NewHierarchyActivity.newIntent(context, null, product.getId(), sectionId));
        }
    }

    public static void handleProductSelection(Context context, String productId) {
        // Looks the product up by id, then the overload below does the rest.
        handleProductSelection(context, ProductDAO.getProductForId(context, productId));
    }

    /** Opens the product's view override for this form factor, else the product screen. */
    public static void handleProductSelection(Context context, Product product) {
        if (!openProductViewOverride(context, product)) {
            openProductActivity(context, product);
        }
    }

    /** As above, except that a product placed in a hierarchy opens there, through the delegate. */
    public static void handleProductSelection(Context context, Product product,
                                              HelperUtilHierarchyDelegate hierarchyDelegate) {
        // A matching view override takes precedence over the hierarchy.
        if (openProductViewOverride(context, product)) {
            return;
        }
        // Only products with a mid-point hierarchy entry go to the delegate; the rest open
        // ProductActivity as in the overload above.
        if (HierarchyProductDAO.getMidPointHierachyProductForProductID(context, product.getId()) != null) {
            hierarchyDelegate.openProductHierarchy(context, product, getSectionId(context));
        } else {
            openProductActivity(context, product);
        }
    }

    private static boolean openProductViewOverride(Context context, Product product) {
        ViewOverride vor = ViewOverride.getProductVORforID(product.getId());
        boolean isPortrait = context.getResources().getBoolean(R.bool.portrait_mode);
        // R.bool.portrait_mode picks the flag: true checks the phone flag, false the tablet flag.
        // A product without an override, or not enabled for this form factor, returns false.
        if (vor == null || !(isPortrait ? vor.getIsPhone() : vor.getIsTablet())) {
            return false;
        }
        try {
            // The target screen is loaded by the class name stored in the override and receives
            // the product id under ViewOverride.EXTRA_PRODUCT_ID.
            Intent intent = new Intent(context, Class.forName(vor.getTargetClass()));
            intent.putExtra(ViewOverride.EXTRA_PRODUCT_ID, product.getId());
            context.startActivity(intent);
            return true;
        } catch (ClassNotFoundException e) {
            // An unknown class name is not an error: returning false lets the caller open
            // ProductActivity instead.
            return false;
        }
    }

    private static void openProductActivity(Context context, Product product) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra(ProductActivity.EXTRA_PRODUCT_ID, product.getId());
        int sectionId = getSectionId(context);
        if (sectionId != -1) {
            // The section id is added only when there is one, and then as a String, not an int.
            intent.putExtra(ProductActivity.EXTRA_SECTION_ID, String.valueOf(sectionId));
        }
        context.startActivity(intent);
    }

    /** The section of the screen the product is opened from, -1 when there is none. */
    private static int getSectionId(Context context) {
        // A section id of 0 counts as no section, as does a context that is not a
        // VelriFenBaseActivity; both give -1.
        if (context instanceof VelriFenBaseActivity && ((VelriFenBaseActivity) context).getSectionId() != 0) {
            return ((VelriFenBaseActivity) context).getSectionId();
        }
        return -1;
    }
}
