/*
 * Holds the app's single OkHttpClient, builds the Retrofit service used for API calls and turns
 * Retrofit's callback into a success/failure/error handler. setupInstance must run before
 * getInstance returns anything. The constructor fills the static header fields from resources,
 * tenant preferences and the device. It then builds a client that keeps one cookie store, adds
 * those headers to every request and logs each call at BASIC level. requestAsync reads the common
 * reply envelope: a success flag, then either data or message.
 */
package com.velrifen.helper.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.velrifen.helper.R;
import com.velrifen.helper.models.MobileMessage;
import com.velrifen.helper.models.Translation;
import com.velrifen.helper.trends.converter.TrendItemTypeAdapter;
import com.velrifen.helper.trends.models.TrendItemsContainer;
import com.velrifen.helper.utilities.gson.ExtractToParentTypeAdapter;
import com.velrifen.helper.utilities.gson.MobileMessageTypeAdapter;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SSHttpHelper {

    /**
     * Static values filled by setStaticHeaders. The interceptor reads them on every request, so a
     * change here reaches the next call.
     */
    public static String HEADER_appID;
    public static String HEADER_platform;
    public static String HEADER_apiVersion;
    public static String HEADER_bundleID;
    public static String HEADER_version;
    public static String HEADER_vendorID;
    /**
     * Only logged. The interceptor asks HelperUtil for the updated value afresh on each request.
     */
    public static String HEADER_updated;
    public static String HEADER_deviceType;
    public static String HEADER_deviceCategory;
    public static String HEADER_osVersion;
    public static String HEADER_User_Agent;

    private static SSHttpHelper instance;
    private Context _context;

    private OkHttpClient _client;
    private CookieJar _cookieJar;


    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static SSHttpHelper setupInstance(Context context) {
        if (instance == null) {
          instance = new SSHttpHelper(context);
        }
        return instance;
    }

    /**
     * Returns null until setupInstance has run.
     */
    public static SSHttpHelper getInstance() { return instance; }

    public SSHttpHelper(Context context) {
        this._context = context;
        // Headers are set before the client is built, so the very first request carries them.
        this.setStaticHeaders();

        // The accept-all CookieManager keeps cookies set by the server in memory for this client,
        // and later calls send them back.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        _cookieJar = new JavaNetCookieJar(cookieManager);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        _client = new OkHttpClient.Builder()
                .cookieJar(_cookieJar)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();

                        // addHeader appends rather than replaces, so a header the call already
                        // sets is sent twice.
                        Request.Builder builder = originalRequest.newBuilder()
                                .addHeader("appID", HEADER_appID)
                                .addHeader("platform", HEADER_platform)
                                .addHeader("apiVersion", HEADER_apiVersion)
                                .addHeader("bundleID", HEADER_bundleID)
                                .addHeader("version", HEADER_version)
                                .addHeader("vendorID", HEADER_vendorID)
                                .addHeader("updated", HelperUtil.getLastUpdatedAsString())
                                .addHeader("deviceType", HEADER_deviceType)
                                .addHeader("deviceCategory", HEADER_deviceCategory)
                                .addHeader("osVersion", HEADER_osVersion)
                                .addHeader("User-Agent", HEADER_User_Agent);

                        Request newRequest = builder.build();
                        return chain.proceed(newRequest);
                    }
                })
                .addInterceptor(interceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.MINUTES)
                .readTimeout(120, TimeUnit.MINUTES).build();
    }

    private OkHttpClient getClient() {
        return _client;
    }

    public void refreshHeaders(){
        HEADER_updated = HelperUtil.getLastUpdatedAsString();
    }

    /**
     * Builds a new Retrofit and service proxy on every call and reads the API endpoint each time,
     * so an endpoint change applies from the next call. All the proxies share the one client. The
     * Gson converter decodes Translation, MobileMessage and TrendItemsContainer with custom
     * adapters.
     */
    public VelriFenRetrofitService getRetrofitService() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HelperUtil.getApiEndpoint())
                .client(SSHttpHelper.getInstance().getClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                    .registerTypeAdapter(Translation.class, new ExtractToParentTypeAdapter<Translation>())
                    .registerTypeAdapter(MobileMessage.class, new MobileMessageTypeAdapter<MobileMessage>())
                    .registerTypeAdapter(TrendItemsContainer.class, new TrendItemTypeAdapter())
                    .create())).build();

        return retrofit.create(VelriFenRetrofitService.class);
    }

    private void setStaticHeaders() {
        try {
            this.refreshHeaders();

            HEADER_platform = "android";
            HEADER_apiVersion = _context.getResources().getString(R.string.api_version);
            HEADER_bundleID = _context.getString(R.string.bundleID);
            // vendorID is the device's ANDROID_ID.
            HEADER_vendorID = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
            HEADER_deviceType = HelperUtil.getDeviceName();
            HEADER_deviceCategory = HelperUtil.getDeviceCategory();
            HEADER_osVersion = Build.VERSION.RELEASE;
            HEADER_User_Agent = _context.getString(R.string.app_name);
            // The stored tenant app_id takes precedence over the bundled resource. This line reads
            // HelperUtil.appContext, so it must already be set.
            SharedPreferences tenant_data = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE);
            HEADER_appID =  tenant_data.getString("app_id", _context.getString(R.string.app_id));
            HEADER_version = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;

        } catch (Exception ex) {
            D.debugKey("ERROR SETTING API HEADERS", "Exception occured");
            ex.printStackTrace();
        }
    }

    public static void logHeaders() {
        D.debugKey("--------Headers------", "");
        D.debugKey("platform", HEADER_platform);
        D.debugKey("apiVersion", HEADER_apiVersion);
        D.debugKey("bundleID", HEADER_bundleID);
        D.debugKey("version", HEADER_version);
        D.debugKey("vendorID", HEADER_vendorID);
        D.debugKey("updated", HEADER_updated);
        D.debugKey("deviceType", HEADER_deviceType);
        D.debugKey("deviceCategory", HEADER_deviceCategory);
        D.debugKey("osVersion", HEADER_osVersion);
        D.debugKey("UserAgent", HEADER_User_Agent);
        D.debugKey("appID", HEADER_appID);
        D.debugKey("---------/Headers-----", "");
    }

    // Interface for response
    public interface SSHttpHandler {
        void onSuccess(JsonObject data);
        void onFailure(String message);
        void onError(Throwable error);
    }

    public void requestAsync(Call<JsonObject> call, final SSHttpHandler handler) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // A null handler means the reply is ignored.
                if(handler == null) {
                    return;
                }

                try {
                    // A null body or a missing success field throws and ends as "Failed to parse
                    // response". Retrofit leaves the body null for non-2xx statuses.
                    if(response.body().get("success").getAsBoolean()) {
                        JsonObject data = null;
                        // data is null when the field holds an array or a primitive. A missing
                        // data field throws instead and lands in the catch.
                        if(response.body().get("data").isJsonObject()) {
                            data = response.body().get("data").getAsJsonObject();
                        }
                        // Here send the handler the response
                        handler.onSuccess(data);

                    } else {
                        // Here send the handler the message
                        String errorMessage = response.body().get("message").getAsString();
                        handler.onFailure(errorMessage);
                    }
                } catch (Exception ex) {
                    // The catch also covers exceptions thrown inside the handler's own onSuccess,
                    // so that handler then receives onFailure as well.
                    ex.printStackTrace();
                    handler.onFailure("Failed to parse response");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if(handler != null) {
                    // Here send the handler error
                    handler.onError(t);
                }
            }
        });
    }
}
