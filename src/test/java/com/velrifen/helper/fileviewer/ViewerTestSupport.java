/*
 * Puts content files into the app the way a sync would. storeFile writes a ContentFile record
 * through ContentFileDAO and reads it back. download writes bytes to the path that S3Item.S3URL
 * derives from the same BASE URL, so the record and its file line up. forgetFileProviderFolders
 * clears FileProvider's static path cache between applications.
 */
package com.velrifen.helper.fileviewer;

import android.content.Context;

import androidx.core.content.FileProvider;

import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.utilities.S3Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** Content files stored as a sync stores them, downloaded or not. */
public final class ViewerTestSupport {

    /**
     * storeFile's fullPath and download's target folder are both built from this prefix, so the
     * two agree only while both use it.
     */
    public static final String BASE = "http://localhost:8080/app-content/7/";

    /** A file record; fileName "" makes a link to linkPath. */
    public static ContentFile storeFile(Context context, String id, String fileName, String linkPath, boolean passwordProtected) {
        // An empty fileName gives an empty fullPath, so the record carries only linkPath;
        // otherwise fullPath is BASE followed by the name, such as BASE plus photo.png.
        String fullPath = fileName.isEmpty() ? "" : BASE + fileName;
        ContentFile file = new ContentFile("", "7", "false", "File " + id, fileName, "3", fullPath, "", "1700000000",
                "active", "1", "", "false", "1", "", linkPath, false, null, null, 1700000000L, null, passwordProtected, false, null);
        file.setId(id);
        new ContentFileDAO().store(context, file);
        // Returns the row as read back from the database, not the object built here.
        return ContentFileDAO.getContentFileForID(context, id);
    }

    /** FileProvider keeps the folders of the first application it served; each test has new ones. */
    public static void forgetFileProviderFolders() throws ReflectiveOperationException {
        // sCache is a private static field of FileProvider reached by reflection; clearing its map
        // makes the next lookup build paths for the current application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Puts bytes where the sync would have downloaded the file. */
    public static File download(Context context, String fileName, byte[] bytes) throws IOException {
        S3Item.S3URL url = new S3Item.S3URL(BASE + fileName);
        File file = new File(context.getExternalFilesDir(null) + url.getDir(), url.getFileName());
        // Parent folders are created first because a fresh application has none under its external
        // files directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
