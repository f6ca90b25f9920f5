package com.velrifen.helper.fileviewer;

import android.content.Context;

import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.dbagents.VelriFenDatabaseHelper;
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.S3Item;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/** A fresh application per test, and content files stored as a sync stores them. */
public final class ViewerTestSupport {

    public static final String BASE = "http://localhost:8080/app-content/7/";

    public static Context freshApp() {
        Context app = RuntimeEnvironment.getApplication();
        HelperUtil.appContext = app;
        clear(VelriFenDatabaseHelper.class, "sInstance");
        clear(ContentFileDatabaseActions.class, "INSTANCE");
        return app;
    }

    /** A file record; fileName "" makes a link to linkPath. */
    public static ContentFile storeFile(Context context, String id, String fileName, String linkPath, boolean passwordProtected) {
        String fullPath = fileName.isEmpty() ? "" : BASE + fileName;
        ContentFile file = new ContentFile("", "7", "false", "File " + id, fileName, "3", fullPath, "", "1700000000",
                "active", "1", "", "false", "1", "", linkPath, false, null, null, 1700000000L, null, passwordProtected, false, null);
        file.setId(id);
        new ContentFileDAO().store(context, file);
        return ContentFileDAO.getContentFileForID(context, id);
    }

    /** Puts bytes where the sync would have downloaded the file. */
    public static File download(Context context, String fileName, byte[] bytes) throws IOException {
        S3Item.S3URL url = new S3Item.S3URL(BASE + fileName);
        File file = new File(context.getExternalFilesDir(null) + url.getDir(), url.getFileName());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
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
