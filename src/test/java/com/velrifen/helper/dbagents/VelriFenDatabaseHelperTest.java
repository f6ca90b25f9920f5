/*
 * Checks the database schema that VelriFenDatabaseHelper builds, both on a fresh install and when
 * upgrading a version 19 file. Columns are checked through assertHasColumns, which reads column
 * names from an empty result, and one upgrade test builds the old file by hand before the helper
 * opens it. The upgrade test also checks that the helper keeps existing rows and sets the
 * fresh-installation flag again.
 */
package com.velrifen.helper.dbagents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.utilities.HelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VelriFenDatabaseHelperTest {

    @Test
    public void freshDatabaseHasEveryTableAtTheCurrentVersion() {
        Context context = DataTestSupport.freshApp();
        VelriFenDatabaseHelper helper = VelriFenDatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // 33 is the version a fresh database must reach.
        assertEquals(33, db.getVersion());
        // Every DAO the helper lists must have a table holding each key of its field-type map as a
        // column.
        for (VelriFenDAO dao : helper.getAllDAOlist()) {
            assertHasColumns(db, dao.getTableName(), dao.getFieldTypes().keySet().toArray(new String[0]));
        }
        // StorySmarts is not among the helper's DAOs, so its columns are named here directly.
        assertHasColumns(db, "StorySmarts", "ID", "FILE_IN", "FILE_OUT", "WEIGHT");
    }

    @Test
    public void version19DatabaseUpgradesKeepingItsRows() {
        Context context = DataTestSupport.freshApp();
        // The database is built by hand under the name the helper opens, with one table at version
        // 19. Opening it through the helper then runs the upgrade instead of creating it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("database_velrifen"), null);
        old.execSQL("CREATE TABLE table_content_file(_id INTEGER PRIMARY KEY, readable_name TEXT, updated TEXT)");
        old.execSQL("INSERT INTO table_content_file VALUES (5, 'Brochure', '100')");
        old.setVersion(19);
        old.close();
        // Marked done first, so the isFreshInstallation assertion below can only pass if the
        // upgrade set the flag again.
        HelperUtil.setFreshInstallationCompleted();

        SQLiteDatabase db = VelriFenDatabaseHelper.getInstance(context).getWritableDatabase();

        assertEquals(33, db.getVersion());
        // These columns are missing from the hand-made version 19 table, so the upgrade must add
        // them.
        assertHasColumns(db, "table_content_file", "bookmarked", "password_protected", "last_accessed", "open_external");
        for (String table : Arrays.asList("table_translation", "table_application_language", "table_content_file_language",
                "table_formsubmissions", "table_product_tags", "table_file_submission", "StorySmarts")) {
            // No columns are given, so only the table's presence is checked, since the query fails
            // on a missing table.
            assertHasColumns(db, table);
        }
        // Row 5, written before the upgrade, must still be there afterwards.
        assertEquals("Brochure", readableName(db, "5"));
        assertTrue("an upgrade asks for a full content sync", HelperUtil.isFreshInstallation());
    }

    private static String readableName(SQLiteDatabase db, String id) {
        try (Cursor c = db.rawQuery("SELECT readable_name FROM table_content_file WHERE _id = ?", new String[] {id})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void assertHasColumns(SQLiteDatabase db, String table, String... columns) {
        // LIMIT 0 returns no rows but still reports every column name of the table.
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            List<String> present = Arrays.asList(c.getColumnNames());
            for (String column : columns) {
                // Names are trimmed before the lookup, so a field-type key with surrounding spaces
                // still matches its column.
                assertTrue(table + " lacks " + column, present.contains(column.trim()));
            }
        }
    }
}
