/*
 * Lazily creates and caches one client per kind for the whole process, each wrapping a new DAO, a
 * context and the readable database from the VelriFenDatabaseHelper singleton. The getters are
 * synchronized on the class, so concurrent first calls build only one instance. Once a client
 * exists, the context passed on later calls is ignored.
 */
package com.velrifen.helper.dbagents.clients;

import android.app.Application;
import android.content.Context;

import com.velrifen.helper.dbagents.ApplicationLanguageDao;
import com.velrifen.helper.dbagents.ContentFileLanguageDao;
import com.velrifen.helper.dbagents.VelriFenDatabaseHelper;
import com.velrifen.helper.dbagents.TranslationDAO;

public class AppDatabaseClients {

    private static TranslationDaoClient translationDaoClient;
    private static ApplicationLanguageClient applicationLanguageClient;
    private static ContentFileLanguageClient contentFileLanguageClient;


    public static synchronized TranslationDaoClient getTranslationDaoInstance(Context context) {
        if (translationDaoClient == null) {
            // Hands the client the application context rather than the caller's context; the other
            // two getters pass their argument through as given.
            translationDaoClient = new TranslationDaoClient(
                    new TranslationDAO(),
                    context.getApplicationContext(),
                    VelriFenDatabaseHelper.getInstance(context).getReadableDatabase()
            );
        }

        return translationDaoClient;
    }

    public static synchronized ApplicationLanguageClient getApplicationLanguageClient(Context context) {
        if (applicationLanguageClient == null) {
            applicationLanguageClient = new ApplicationLanguageClient(
                    new ApplicationLanguageDao(),
                    context,
                    VelriFenDatabaseHelper.getInstance(context).getReadableDatabase()
            );
        }

        return applicationLanguageClient;
    }

    public static synchronized ContentFileLanguageClient getContentFileLanguageClient(Application application) {
        if (contentFileLanguageClient == null) {
            contentFileLanguageClient = new ContentFileLanguageClient(
                    new ContentFileLanguageDao(),
                    application,
                    VelriFenDatabaseHelper.getInstance(application).getReadableDatabase()
            );
        }
        return contentFileLanguageClient;
    }
}
