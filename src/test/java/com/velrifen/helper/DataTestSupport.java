/*
 * Prepares a Robolectric application for tests that use the app's database and translations.
 * freshApp points HelperUtil at the new application, sets a device id, and clears singleton fields
 * by reflection so the next getInstance builds them for this application. The translations manager
 * is kept instead and its fields are rewired. Tests call freshApp before touching any DAO.
 */
package com.velrifen.helper;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.velrifen.helper.dbagents.VelriFenDatabaseHelper;
import com.velrifen.helper.dbagents.clients.AppDatabaseClients;
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions;
import com.velrifen.helper.translation.TranslationsStore;
import com.velrifen.helper.translation.UserTranslationsManager;
import com.velrifen.helper.utilities.HelperUtil;

import java.lang.reflect.Field;

/** Each test gets a new application; the singletons still holding the previous one are cleared. */
public final class DataTestSupport {

    public static Context freshApp() {
        Application app = RuntimeEnvironment.getApplication();
        HelperUtil.appContext = app;
        // A device has an ANDROID_ID, which SSHttpHelper sends as the vendorID header.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Nulling these fields makes the next getInstance build fresh objects for this
        // application. TranslationsStore is cleared before the manager is rewired below, so
        // getInstance(app) there returns a store for this app.
        clear(VelriFenDatabaseHelper.class, "sInstance");
        clear(ContentFileDatabaseActions.class, "INSTANCE");
        clear(TranslationsStore.class, "instance");
        // The translations manager outlives an app (the content-language bus keeps it): point it at this one.
        UserTranslationsManager manager = UserTranslationsManager.getInstance(app);
        set(manager, "translationsStore", TranslationsStore.getInstance(app));
        set(manager, "sharedPreferences", PreferenceManager.getDefaultSharedPreferences(app));
        // Each named client field is nulled the same way, so it is rebuilt on next use.
        for (String client : new String[] {"translationDaoClient", "applicationLanguageClient", "contentFileLanguageClient"}) {
            clear(AppDatabaseClients.class, client);
        }
        return app;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // A new Gson with default settings is made for each call.
        return new Gson().fromJson(json, type);
    }

    public static int count(Context context, String table) {
        // queryNumEntries counts rows with a count query whose FROM clause is the table argument,
        // so a trailing WHERE clause, as MessageCenterTest passes, narrows the count.
        return (int) android.database.DatabaseUtils.queryNumEntries(
                VelriFenDatabaseHelper.getInstance(context).getReadableDatabase(), table);
    }

    private static void clear(Class<?> owner, String field) {
        set(owner, field, null);
    }

    /** Sets a static field (owner a Class) or an instance's field. */
    private static void set(Object owner, String field, Object value) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones;
            // an instance owner is looked up through its runtime class.
            Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(field);
            f.setAccessible(true);
            // A null target makes Field.set write a static field.
            f.set(owner instanceof Class ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            // A missing field or a refused access is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
