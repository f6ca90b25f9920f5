/*
 * Checks the last-accessed, trending, bookmark, personal-file and StorySmarts queries built on the
 * content-file table. Setup stores three files, with file 3 alone given a private user id, then
 * takes the ContentFileDatabaseActions singleton. Each test changes a few rows through one of its
 * action groups and compares the ids that come back, joined into a string so their order is
 * checked too.
 */
package com.velrifen.helper.dbagents.contentfile;

import static com.velrifen.helper.DataTestSupport.count;
import static com.velrifen.helper.DataTestSupport.fromJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.storysmarts.StorySmartsDatabaseHelper;
import com.velrifen.helper.trends.TrendingCountDbUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.GlobalScope;

/** My Files, trends and StorySmarts over the content-file table. */
@RunWith(RobolectricTestRunner.class)
public class ContentFileActionsTest {

    private Context context;
    private ContentFileDatabaseActions actions;

    @Before
    public void setUp() {
        // Only file 3 carries private_file_user_id "42", which makes it the only personal file in
        // these tests.
        context = DataTestSupport.freshApp();
        ContentFileDAO dao = new ContentFileDAO();
        for (String id : new String[] {"1", "2", "3"}) {
            dao.store(context, fromJson("{\"id\":\"" + id + "\",\"readableName\":\"File " + id + "\",\"updated\":\"1\","
                    + "\"thumbnail_file_name\":\"\",\"application_id\":\"7\",\"open_external\":\"0\""
                    + (id.equals("3") ? ",\"private_file_user_id\":\"42\"" : "") + "}", ContentFile.class));
        }
        actions = ContentFileDatabaseActions.getInstance(context);
    }

    /**
     * Joins ids in list order: files 1 then 2 give "12".
     */
    private static String ids(List<ContentFile> files) {
        StringBuilder ids = new StringBuilder();
        for (ContentFile file : files) {
            ids.append(file.getId());
        }
        return ids.toString();
    }

    @Test
    public void lastAccessedFilesComeNewestFirstInMilliseconds() {
        // File 2 is accessed at 1,000,000 ms and file 1 later at 2,000,000 ms. Newest first gives
        // "12", and file 3, never accessed, is absent.
        actions.getLastAccessedActions().updateLastAccessedTime("2", new Date(1_000_000L));
        actions.getLastAccessedActions().updateLastAccessedTime("1", new Date(2_000_000L));

        List<ContentFile> files = actions.getLastAccessedActions().getLastAccessedContentFiles();

        assertEquals("12", ids(files));
        // The stored time comes back as the same millisecond value, not rounded to seconds.
        assertEquals(Long.valueOf(2_000_000L), files.get(0).getLastAccessed());
    }

    @Test
    public void trendCountsOrderTheTrendingLists() {
        // File 1 gets (30, 2), file 2 gets (10, none) and file 3 gets none. The later update gives
        // file 2 a user count of 5 and must keep its 10, so a null field leaves the stored count
        // alone.
        actions.getTrendActions().updateTrendingCountForContent(Arrays.asList(
                new TrendingCountDbUpdate("1", 30, 2), new TrendingCountDbUpdate("2", 10, null), new TrendingCountDbUpdate("3", null, null)));
        actions.getTrendActions().updateTrendingCountForContent(Arrays.asList(new TrendingCountDbUpdate("2", null, 5)));

        // User counts 5 against 2 give "21", app counts 30 against 10 give "12", and file 3 with
        // no counts is left out. The double cast lets ids take the getter's list.
        assertEquals("21", ids((List<ContentFile>) (List<?>) actions.getTrendActions().getUsersTrendingContentFiles()));
        assertEquals("12", ids((List<ContentFile>) (List<?>) actions.getTrendActions().getAppTrendingContentFiles()));
    }

    @Test
    public void bookmarksAndPersonalFileDeletion() throws Exception {
        // The toggle runs on GlobalScope, so the write may land later. The loop polls for up to 50
        // × 20 ms.
        actions.getBookmarkActions().toggleBookmark(GlobalScope.INSTANCE, "2", true);
        for (int i = 0; i < 50 && actions.getBookmarkActions().getBookmarkedContentFiles().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("2", ids(actions.getBookmarkActions().getBookmarkedContentFiles()));

        assertEquals("3", ids(actions.getPersonalFilesActions().getPersonalFiles()));
        // Marking file 3 deleted moves it from the personal list to the deleted list.
        actions.getPersonalFilesActions().markPersonalFileAsDeleted("3");
        assertTrue(actions.getPersonalFilesActions().getPersonalFiles().isEmpty());
        assertEquals("3", ids(actions.getPersonalFilesActions().getDeletedPersonalFiles()));
    }

    @Test
    public void storySmartsLoadReplacesTheEarlierEntries() {
        StorySmartsDatabaseHelper smarts = new StorySmartsDatabaseHelper(context);
        // The same two entries are loaded twice. A count of 2 afterwards shows each load replaces
        // the earlier entries instead of adding to them.
        for (int load = 0; load < 2; load++) {
            smarts.insertNewStorySmartsEntries(scope -> {
                scope.insertStorySmartsEntry(0, 1L, 2L, 0.5f);
                scope.insertStorySmartsEntry(1, 1L, 3L, 0.9f);
                // The block is a Kotlin function type, so from Java it must return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }

        assertEquals(2, count(context, StorySmartsDatabaseHelper.TABLE_NAME));
        // findNextFile(1L) is expected to give 2L from the loaded entries.
        assertEquals(2L, smarts.findNextFile(1L));
    }
}
