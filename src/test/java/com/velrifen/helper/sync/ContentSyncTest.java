/*
 * Runs the data sync worker against a StandInServer and checks what it leaves in the database, on
 * disk and in the sync state. The StandIn rule starts a server before each test and stops it
 * after. signedIn makes a fresh app logged in on a synchronous test WorkManager, and runUniqueWork
 * drives the enqueued sync to its end. The tests cover a full sync, a sync with nothing new,
 * scheduling when the network returns, and a failed login.
 */
package com.velrifen.helper.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.sync.sync.network.WatchNetworkStateSync;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.helper.sync.sync.error.SyncErrorBus;
import com.velrifen.helper.sync.sync.utils.SyncUtils;
import com.velrifen.helper.utilities.HelperUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {

    @Rule
    public final SyncTestSupport.StandIn standIn = new SyncTestSupport.StandIn();

    @Test
    public void syncStoresContentAndFilesAndASecondSyncDownloadsNothing() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);

        VelriFenSyncHelper.INSTANCE.scheduleSingleSync(app);
        // runUniqueWork returns the finished WorkInfo; SUCCEEDED means the worker completed
        // without failing.
        assertEquals(WorkInfo.State.SUCCEEDED, SyncTestSupport.runUniqueWork(app, "velrifen_data_sync").getState());

        assertFalse(HelperUtil.isFreshInstallation());
        assertTrue(DataTestSupport.count(app, "table_content_file") > 0);
        assertTrue(DataTestSupport.count(app, "table_product") > 0);
        // Exact counts fix what the server's data must produce: five search terms and one
        // translation whose content is 'Pumpe A100'.
        assertEquals(5, DataTestSupport.count(app, "table_searchterm"));
        assertEquals(1, DataTestSupport.count(app, "table_translation WHERE content = 'Pumpe A100'"));
        assertTrue(DataTestSupport.count(app, "StorySmarts") > 0);
        // Synced files are written under the app's external files directory, in app-content/7.
        File brochure = new File(app.getExternalFilesDir(null), "app-content/7/pump-a100-brochure.pdf");
        assertTrue(brochure.length() > 0);
        // No file record is left marked need_update after the first sync.
        assertEquals(0, DataTestSupport.count(app, "table_content_file WHERE need_update = 'TRUE'"));

        // With the local copy deleted, a second sync must not fetch it again: the download only
        // follows a file record's state, not whether the copy exists.
        assertTrue(brochure.delete());
        VelriFenSyncHelper.INSTANCE.scheduleSingleSync(app);
        assertEquals(WorkInfo.State.SUCCEEDED, SyncTestSupport.runUniqueWork(app, "velrifen_data_sync").getState());
        assertFalse(brochure.exists());
    }

    @Test
    public void aSyncIsScheduledWhenTheNetworkComesBack() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        // The first-install flag is set to done before the watcher registers its callbacks with
        // ConnectivityManager.
        HelperUtil.setFreshInstallationCompleted();
        WatchNetworkStateSync.INSTANCE.watchForNetworkConnection((Application) app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(1);

        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // The first onAvailable after registration enqueues nothing; only a loss followed by a
            // return schedules a sync.
            callback.onAvailable(network);
        }
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("velrifen_data_sync").get().isEmpty());

        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
            callback.onAvailable(network);
        }
        // Exactly one work item exists under the name, however many callbacks were registered.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("velrifen_data_sync").get().size());
    }

    @Test
    public void aFailedLoginRecordsNoSync() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        // Overwrites the password signedIn stored, so the sync's login fails.
        new LocalPasswordRetrieval(app).setPassword("wrong");
        VelriFenSyncHelper.INSTANCE.scheduleSingleSync(app);
        // A failed login still ends the worker as SUCCEEDED. It records no sync date (0), keeps
        // the fresh-installation flag and reports no sync error.
        assertEquals(WorkInfo.State.SUCCEEDED, SyncTestSupport.runUniqueWork(app, "velrifen_data_sync").getState());
        assertEquals(0, SyncUtils.INSTANCE.getLastSyncDate(app).getTime());
        assertTrue(HelperUtil.isFreshInstallation());
        assertFalse(SyncErrorBus.INSTANCE.observeErrors().getValue().getLastSyncErrored());
    }
}
