/*
 * Unzips one archive into files/unzipped/<fileName> and records every file it writes, in archive
 * order. getHTMLfile, getImageFiles and getJsonFile only search that record, so they find nothing
 * until unzip() has run on the same instance. Each entry is copied through one shared 8 KB buffer,
 * and an I/O error ends the loop without throwing.
 */
package com.velrifen.helper.utilities;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

/**
 * Unpacks a content archive (a zipped HTML5 package or a 360° spin) into the app's files folder,
 * one folder per file name, and finds what the viewers load from it: the HTML entry page, or the
 * frame images and the spin's JSON descriptor.
 */
public class ZipDecompressor {

    private final String zipPath;
    private final File targetDir;
    /**
     * Filled by unzip() in entry order; directory entries are not added.
     */
    private final List<File> extracted = new ArrayList<>();

    public ZipDecompressor(Context context, String zipPath, String fileName) {
        this.zipPath = zipPath;
        // Nothing is created on disk here; unzip() makes folders as entries need them.
        this.targetDir = new File(new File(context.getFilesDir(), "unzipped"), fileName);
    }

    /**
     * Extracts every entry, overwriting an earlier extraction of the same file. A broken or
     * missing archive is logged and leaves only what was extracted before the failure.
     */
    public void unzip() {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                // Canonical paths resolve ".." and symlinks, so an entry such as ../x that lands
                // outside targetDir is skipped. The added separator keeps a sibling such as
                // unzipped/abc2 from passing as being inside unzipped/abc.
                if (!out.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    Timber.w("Skipping entry outside the extraction folder: %s", entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives may omit directory entries, so every file's parent folder is created
                // first.
                out.getParentFile().mkdirs();
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    int read;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies exactly one file.
                    while ((read = zip.read(buffer)) > 0) {
                        stream.write(buffer, 0, read);
                    }
                }
                extracted.add(out);
            }
        } catch (IOException e) {
            Timber.e(e, "Could not unzip %s", zipPath);
        }
    }

    /**
     * The package's entry page: index.html if there is one, else the first other .html/.htm
     * page, the one nearest the top folder winning. Null when the package holds no page.
     */
    public File getHTMLfile() {
        File page = null;
        for (File file : extracted) {
            String name = file.getName().toLowerCase(Locale.US);
            if (!name.endsWith(".html") && !name.endsWith(".htm")) continue;
            // A shallower page always wins, and at equal depth index.html replaces an earlier
            // other page. E.g. sub/index.html followed by a top-level a.html gives a.html, while
            // a.html followed by index.html in the same folder gives index.html.
            if (page == null || depth(file) < depth(page)
                    || (depth(file) == depth(page) && name.equals("index.html") && !page.getName().equalsIgnoreCase("index.html"))) {
                page = file;
            }
        }
        return page;
    }

    /** The spin's frames (png, jpg, jpeg, gif) in archive order; empty when there are none. */
    public File[] getImageFiles() {
        List<File> images = new ArrayList<>();
        for (File file : extracted) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
                images.add(file);
            }
        }
        return images.toArray(new File[0]);
    }

    /**
     * The spin's JSON descriptor. Never null: without one it names a file that does not exist, so
     * reading it fails and the player keeps its defaults.
     */
    public File getJsonFile() {
        for (File file : extracted) {
            if (file.getName().toLowerCase(Locale.US).endsWith(".json")) return file;
        }
        return new File(targetDir, "spin.json");
    }

    private int depth(File file) {
        // Counts path segments: /a/b/c.html splits into 4 parts, the leading empty one included.
        // Only comparisons between two results matter.
        return file.getAbsolutePath().split("/").length;
    }
}
