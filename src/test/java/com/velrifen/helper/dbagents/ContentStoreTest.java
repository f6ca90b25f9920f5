/*
 * Checks how ContentFileDAO and HierarchyDAO decide whether a stored record needs downloading
 * again, and that storing the same record twice leaves one row. Each test builds records from JSON
 * with fromJson and stores them. It then writes the refresh flags directly with
 * VelriFenDAO.update, as a finished download would, stores again and reads back
 * getDownloadableItems. The flags must be cleared between the two stores, otherwise the second
 * store's effect on them can't be told apart from the first.
 */
package com.velrifen.helper.dbagents;

import static com.velrifen.helper.DataTestSupport.count;
import static com.velrifen.helper.DataTestSupport.fromJson;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.models.Hierarchy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The store / read / delete rules the content sync rests on. */
@RunWith(RobolectricTestRunner.class)
public class ContentStoreTest {

    private Context context;

    @Before
    public void setUp() {
        // Every test takes its context from freshApp, and the counts below assume no rows left
        // over from another test.
        context = DataTestSupport.freshApp();
    }

    /**
     * Always builds content file 101 with the same fields except updated, so updated is the only
     * input that changes between stores.
     */
    private static ContentFile file(String updated) {
        return fromJson("{\"id\":\"101\",\"readableName\":\"Brochure\",\"fileName\":\"b.pdf\",\"updated\":\"" + updated + "\","
                + "\"fullPath\":\"http://host/bucket/7/b.pdf\",\"thumbnail\":\"http://host/bucket/7/thumbs/101.png\","
                + "\"thumbnail_file_name\":\"101.png\",\"application_id\":\"7\",\"open_external\":\"0\",\"unsearchable\":\"false\"}",
                ContentFile.class);
    }

    /**
     * Clears both flags that getDownloadableItems follows on row 101, the way a completed file and
     * thumbnail download would.
     */
    private void markDownloaded() {
        ContentValues done = new ContentValues();
        done.put(ContentFileDAO.COL_NEED_UDPATE, "FALSE");
        done.put("thumb_need_refresh", "FALSE");
        VelriFenDAO.update(context, ContentFileDAO.TABLE, done, ContentFileDAO.KEY_ID, "101");
    }

    @Test
    public void contentFileIsDownloadedAgainOnlyWhenItsUpdatedTimeChanges() {
        ContentFileDAO dao = new ContentFileDAO();
        dao.store(context, file("100"));
        assertEquals("Brochure", ContentFileDAO.getContentFileForID(context, "101").getReadableName());
        // One new file gives two downloadable items. Both go once markDownloaded clears its two
        // flags, so each flag accounts for one item.
        assertEquals(2, ContentFileDAO.getDownloadableItems(context).size());

        markDownloaded();
        // Storing again with the same updated value "100" must leave the cleared flags alone, so
        // nothing is queued.
        dao.store(context, file("100"));
        assertEquals(0, ContentFileDAO.getDownloadableItems(context).size());

        // A changed updated value ("100" to "200") sets both flags again, and the count goes back
        // to 2.
        dao.store(context, file("200"));
        assertEquals(2, ContentFileDAO.getDownloadableItems(context).size());

        // Deleting every id the DAO reports as stored must empty the table.
        dao.deleteEntriesFromList(context, dao.getListOfStoredIDs(context));
        assertEquals(0, count(context, ContentFileDAO.TABLE));
    }

    @Test
    public void hierarchyIsStoredOnceAndKeepsItsDownloadedImage() {
        Hierarchy hierarchy = fromJson("{\"id\":\"3\",\"name\":\"Pumps\",\"image_url\":\"http://host/bucket/7/h.png\","
                + "\"application_id\":\"7\",\"updated\":\"100\"}", Hierarchy.class);
        HierarchyDAO dao = new HierarchyDAO();
        dao.store(context, hierarchy);
        ContentValues done = new ContentValues();
        done.put("image_need_refresh", "FALSE");
        // Clears the image flag on hierarchy 3, as a finished image download would.
        VelriFenDAO.update(context, HierarchyDAO.TABLE, done, "_id", "3");

        // The same record with the same updated value "100" is stored again and must neither add a
        // row nor queue the image.
        dao.store(context, hierarchy);

        assertEquals(1, count(context, HierarchyDAO.TABLE));
        assertEquals(0, HierarchyDAO.getDownloadableItems(context).size());

        // A record that comes without its updated time still replaces the stored one.
        dao.store(context, fromJson("{\"id\":\"3\",\"name\":\"Valves\",\"application_id\":\"7\"}", Hierarchy.class));
        assertEquals("Valves", HierarchyDAO.getHierarchyByID(context, "3").getName());
    }
}
