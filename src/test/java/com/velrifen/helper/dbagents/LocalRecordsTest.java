/*
 * Checks the keep-or-delete rules for tags, messages, analytics entries, form and file
 * submissions, and search terms, each against a fresh database. Several tests store a record,
 * change it the way the user or an upload would, then store or select again and assert what
 * survived. Selection by cutoff is followed by deletion, so what the select returns is exactly
 * what is removed.
 */
package com.velrifen.helper.dbagents;

import static com.velrifen.helper.DataTestSupport.count;
import static com.velrifen.helper.DataTestSupport.fromJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.models.FileSubmission;
import com.velrifen.helper.models.FormSubmission;
import com.velrifen.helper.models.Hierarchy;
import com.velrifen.helper.models.HomebrewAnalyticsEntry;
import com.velrifen.helper.models.MobileMessage;
import com.velrifen.helper.models.SearchTerm;
import com.velrifen.helper.models.Tag;
import com.velrifen.helper.models.TagGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Tags, messages, analytics, uploads and search terms: what is kept and what is deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest {

    private Context context;

    @Before
    public void setUp() {
        context = DataTestSupport.freshApp();
    }

    @Test
    public void tagsKeepTheUsersTickAndHiddenGroupsStayHidden() {
        // The getHiddenFromMenu assertion below expects group 1 to keep the hidden value it was
        // stored with, even after its tags are re-stored.
        new TagGroupDAO().store(context, new TagGroup("1", "7", "Media", true, "100", null));
        TagDAO tags = new TagDAO();
        // Both tags belong to group 1. Only tag 5 is expected among the visible tags at the end.
        tags.store(context, new Tag("5", "7", "1", "Water", "0", "100", true));
        tags.store(context, new Tag("6", "7", "1", "Oil", "1", "100", true));
        // The user unticks tag 5 before the next sync.
        TagDAO.updateTickStatus(context, "5", false);

        // A newer updated value ("200") stands for a sync of tag 5. The stored untick must survive
        // it, so isTicked is still false.
        tags.store(context, new Tag("5", "7", "1", "Water", "0", "200", true));

        assertTrue(TagGroupDAO.getTagGroupForID(context, "1").getHiddenFromMenu());
        List<Tag> visible = TagDAO.getAllVisibleTags(context);
        assertEquals(1, visible.size());
        assertFalse("a sync keeps the user's untick", visible.get(0).isTicked());
    }

    @Test
    public void receivedMessagesKeepTheirReadTimeAndReplaceTheRest() {
        MobileMessageDAO dao = new MobileMessageDAO();
        // Message 1 has no read time, and message 2 was read at "500".
        dao.store(context, new MobileMessage("7", "1", "Old", "b", "0", "9999999999", null, null, true));
        dao.store(context, new MobileMessage("7", "2", "Kept", "b", "0", "9999999999", "500", null, true));

        // The received list holds only message 2. Message 1, missing from it, must be removed, and
        // message 2 takes the new title but keeps read time "500".
        MobileMessage.considerReceivedMessages(context, Collections.singletonList(
                new MobileMessage("7", "2", "Kept again", "b", "0", "9999999999", null, null, true)));

        List<MobileMessage> stored = MobileMessageDAO.getAllMessages(context);
        assertEquals(1, stored.size());
        assertEquals("Kept again", stored.get(0).getTitle());
        assertEquals("500", stored.get(0).getReadTime());
    }

    @Test
    public void sentAnalyticsUpToTheSavedTimestampAreDeleted() {
        HomebrewAnalyticsEntryDAO dao = new HomebrewAnalyticsEntryDAO();
        // Two entries with touch timestamps 100 and 200.
        dao.store(context, new HomebrewAnalyticsEntry(42, 7, 101, "n", 100L, "content", true, false));
        dao.store(context, new HomebrewAnalyticsEntry(42, 7, 102, "n", 200L, "content", true, false));

        // Cutoff "150" selects only the entry at 100, and each selected entry is deleted one by
        // one, so the one at 200 is all that remains.
        List<HomebrewAnalyticsEntry> sent = HomebrewAnalyticsEntryDAO.getEntriesOlderThan(context, "150");
        for (HomebrewAnalyticsEntry entry : sent) {
            entry.deleteFromDataBase(context);
        }

        assertEquals(1, sent.size());
        assertEquals(Long.valueOf(200L), HomebrewAnalyticsEntryDAO.getAllEntries(context).get(0).getTouchTimestamp());
    }

    @Test
    public void uploadedFormSubmissionsAreDeletedAndKeepTheirTimes() {
        // The getters below expect 100 and 200 back, so the third and fourth constructor arguments
        // must come through storing and reading as the started and completed times.
        FormSubmission form = new FormSubmission(42, "survey", 100, 200, new JsonObject(), true);
        form.setSubmissionUniqueId(1);
        new FormSubmissionDAO().store(context, form);

        // Cutoff "300" lies above both times, so the one submission is selected.
        List<FormSubmission> sent = FormSubmissionDAO.getEntriesOlderThan(context, "300");
        assertEquals(Integer.valueOf(100), sent.get(0).getSubmissionStarted());
        assertEquals(Integer.valueOf(200), sent.get(0).getSubmissionCompleted());
        sent.get(0).deleteFromDataBase(context);

        assertEquals(0, count(context, FormSubmissionDAO.TABLE));
    }

    @Test
    public void uploadedFileSubmissionsAreDeletedByCutoff() {
        FileSubmissionDAO dao = new FileSubmissionDAO();
        // Times 100 and 300 straddle the cutoff of 200 used below, so only a.jpg is selected and
        // deleted. These DAO methods are reached through Companion.
        dao.store(context, new FileSubmission(null, "photos", "/data/a.jpg", "a.jpg", 100));
        dao.store(context, new FileSubmission(null, "photos", "/data/b.jpg", "b.jpg", 300));

        FileSubmissionDAO.Companion.deleteEntriesFromList(context, FileSubmissionDAO.Companion.getEntriesOlderThan(context, 200));

        List<FileSubmission> left = FileSubmissionDAO.Companion.getAllFileSubmissions(context);
        assertEquals(1, left.size());
        assertEquals("b.jpg", left.get(0).getFileName());
    }

    @Test
    public void deletingSearchTermsLeavesHierarchiesAlone() {
        // The hierarchy has id "1", the same as the search term. Deleting by that id must touch
        // only the search-term table.
        new HierarchyDAO().store(context, fromJson("{\"id\":\"1\",\"name\":\"Pumps\",\"updated\":\"1\"}", Hierarchy.class));
        SearchTerm term = fromJson("{\"id\":\"1\",\"model\":\"ContentFile\",\"foreign_key\":\"101\",\"term\":\"pump\","
                + "\"count\":\"3\",\"manual_entry\":\"false\",\"last_updated\":\"1\"}", SearchTerm.class);
        SearchTermDAO.storeBatch(context, Arrays.asList(term));

        SearchTerm.deleteUnwantedEntries(context, Collections.singletonList("1"));

        assertEquals(0, count(context, "table_searchterm"));
        assertEquals(1, count(context, HierarchyDAO.TABLE));
    }
}
