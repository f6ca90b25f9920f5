package com.velrifen.helper;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.velrifen.helper.dbagents.VelriFenDatabaseHelper;
import com.velrifen.helper.dbagents.clients.AppDatabaseClients;
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions;
import com.velrifen.helper.translation.TranslationsStore;
import com.velrifen.helper.utilities.HelperUtil;

import java.lang.reflect.Field;

/** Each test gets a new application; the singletons still holding the previous one are cleared. */
public final class DataTestSupport {

    public static Context freshApp() {
        Context app = RuntimeEnvironment.getApplication();
        HelperUtil.appContext = app;
        // A device has an ANDROID_ID, which SSHttpHelper sends as the vendorID header.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        clear(VelriFenDatabaseHelper.class, "sInstance");
        clear(ContentFileDatabaseActions.class, "INSTANCE");
        clear(TranslationsStore.class, "instance");
        for (String client : new String[] {"translationDaoClient", "applicationLanguageClient", "contentFileLanguageClient"}) {
            clear(AppDatabaseClients.class, client);
        }
        return app;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    public static int count(Context context, String table) {
        return (int) android.database.DatabaseUtils.queryNumEntries(
                VelriFenDatabaseHelper.getInstance(context).getReadableDatabase(), table);
    }

    private static void clear(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
