/*
 * Checks the next-content suggestion two ways. First, directly through StorySmartsNextFileProvider
 * over a hand-filled StorySmarts table. Second, end to end: a sync against a StandInServer fills
 * the table, and resuming an activity after a file is opened shows an overlay naming the next
 * file. The provider answers either StorySmartsNextContent.Valid holding the file or the NoContent
 * singleton. The end-to-end test also turns the feature off through a shared preference.
 */
package com.velrifen.helper.storysmarts;

import static com.velrifen.helper.DataTestSupport.fromJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions;
import com.velrifen.helper.fileviewer.ContentFileViewer;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.sync.SyncTestSupport;
import com.velrifen.helper.sync.VelriFenSyncHelper;
import com.velrifen.helper.utilities.AppStorageAgent;
import com.velrifen.helper.utilities.HelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kotlin.Unit;
import standin.StandInServer;

/** The StorySmarts "next content" suggestion. */
@RunWith(RobolectricTestRunner.class)
public class StorySmartsTest {

    @Test
    public void nextFileIsSuggestedOnlyWhenItIsAnotherFile() {
        Context context = DataTestSupport.freshApp();
        ContentFileDAO dao = new ContentFileDAO();
        // Stores content files 1 and 2, so the entries below have stored targets.
        for (String id : new String[] {"1", "2"}) {
            dao.store(context, fromJson("{\"id\":\"" + id + "\",\"readableName\":\"File " + id + "\",\"updated\":\"1\","
                    + "\"thumbnail_file_name\":\"\",\"application_id\":\"7\",\"open_external\":\"0\"}", ContentFile.class));
        }
        // 1 leads to 2, 2 only back to itself; 3 has no entry.
        new StorySmartsDatabaseHelper(context).insertNewStorySmartsEntries(scope -> {
            scope.insertStorySmartsEntry(0, 1L, 2L, 0.5f);
            scope.insertStorySmartsEntry(1, 2L, 2L, 0.5f);
            return Unit.INSTANCE;
        });
        StorySmartsNextFileProvider provider = new StorySmartsNextFileProvider(context);

        // Casting to Valid fails the test with a ClassCastException if the provider returns
        // anything else.
        StorySmartsNextContent next = provider.getNextContent(1L);
        assertEquals("File 2", ((StorySmartsNextContent.Valid) next).getContentFile().getReadableName());
        // assertSame works because NoContent is a singleton object; a self-link and a missing
        // entry both give it.
        assertSame(StorySmartsNextContent.NoContent.INSTANCE, provider.getNextContent(2L));
        assertSame(StorySmartsNextContent.NoContent.INSTANCE, provider.getNextContent(3L));

        // The next sync's table replaces this one: 1 no longer leads anywhere.
        new StorySmartsDatabaseHelper(context).insertNewStorySmartsEntries(scope -> {
            scope.insertStorySmartsEntry(0, 2L, 1L, 0.5f);
            return Unit.INSTANCE;
        });
        // The 1-to-2 entry is gone after the second insert, showing insertNewStorySmartsEntries
        // replaces the table instead of adding to it.
        assertSame(StorySmartsNextContent.NoContent.INSTANCE, provider.getNextContent(1L));
    }

    @Test
    public void returningFromAFileSuggestsTheNextOneWhenStorySmartsIsOn() throws Exception {
        StandInServer standIn = new StandInServer(0);
        standIn.start();
        // The finally block stops the server and clears the base URL property even when an
        // assertion fails, so neither leaks into later tests.
        try {
            Context app = SyncTestSupport.signedIn(standIn);
            VelriFenSyncHelper.INSTANCE.scheduleSingleSync(app);
            // Lets the enqueued sync run to its end, which fills the StorySmarts table the overlay
            // depends on.
            SyncTestSupport.runUniqueWork(app, "velrifen_data_sync");

            // The stand-in's tenant enables StorySmarts; its table links 101 to 106.
            ActivityController<VelriFenBaseActivity> screen = Robolectric.buildActivity(VelriFenBaseActivity.class).setup();
            ContentFileViewer.openFile(screen.get(), "101");
            // The pause and resume after opening the file trigger the lookup; waitForOverlay then
            // polls for the overlay's name view.
            screen.pause().resume();
            TextView name = waitForOverlay(screen.get());
            assertEquals("Pump 360", name.getText().toString());

            ((android.view.View) name.getParent().getParent()).performClick();
            assertEquals("106", ContentFileDatabaseActions.getInstance(app).getLastAccessedActions().getLastAccessedContentFiles().get(0).getId());

            // With the preference off, the same steps on a new activity must show no overlay.
            AppStorageAgent.setSharedStoreBoolean("APPDATA_storysmarts_enabled", false, app);
            screen = Robolectric.buildActivity(VelriFenBaseActivity.class).setup();
            ContentFileViewer.openFile(screen.get(), "101");
            screen.pause().resume();
            assertNull(waitForOverlay(screen.get()));
        } finally {
            standIn.stop();
            System.clearProperty(HelperUtil.SERVER_BASE_URL_PROPERTY);
        }
    }

    /** The overlay's name line once the lookup has run, or null when none shows. */
    private static TextView waitForOverlay(VelriFenBaseActivity activity) throws InterruptedException {
        // Up to 50 rounds of idling plus a 20 ms sleep, roughly a second. When StorySmarts is off
        // the expected null only arrives after all rounds, so this bound also sets how long that
        // case takes.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView name = activity.findViewById(R.id.tv_name);
            if (name != null) {
                return name;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
