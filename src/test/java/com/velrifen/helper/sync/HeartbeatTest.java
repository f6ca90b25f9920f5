/*
 * Runs the heartbeat worker against a StandInServer and checks what it stores and what the app
 * then shows. The first test brings an activity to the foreground, which enqueues the heartbeat,
 * runs it with runUniqueWork, then reads messages, trend counts, session entries and the update
 * icon. It then sends the activity to the background to record the session's end. The second test
 * shows the work failing with no live user and with a wrong password.
 */
package com.velrifen.helper.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.work.WorkInfo;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.MobileMessageDAO;
import com.velrifen.helper.dbagents.VelriFenDatabaseHelper;
import com.velrifen.helper.models.MobileMessage;
import com.velrifen.helper.models.User;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.helper.sync.periodicsync.HeartbeatSyncHelper;
import com.velrifen.helper.utilities.SSHttpHelper;
import com.velrifen.helper.views.SSDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Rule
    public final SyncTestSupport.StandIn standIn = new SyncTestSupport.StandIn();

    @Test
    public void theForegroundHeartbeatStoresTheServersMessagesTrendsAndAppUpdateAndDropsOthersAndTheBackgroundEndsTheSession() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        // Sets the version header sent with the app's requests; the update icon checked below
        // depends on the heartbeat's answer to it.
        SSHttpHelper.HEADER_version = "0.9";
        // A bare content file row with id 101, so the trend counts the heartbeat brings have a row
        // to land on.
        VelriFenDatabaseHelper.getInstance(app).getWritableDatabase().execSQL("INSERT INTO table_content_file(_id) VALUES ('101')");
        // An active local message, id 99, that the heartbeat must drop; afterwards only the
        // server's message 5 remains.
        new MobileMessageDAO().store(app, new MobileMessage("7", "99", "Withdrawn", "", "1700000000", "4102444800", null, null, true));

        // The app comes to the foreground with its first screen.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Building the activity is what enqueued this work; no runHeartbeat call comes before it
        // in this test.
        WorkInfo info = SyncTestSupport.runUniqueWork(app, "velrifen_heartbeat");

        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        assertTrue(info.getOutputData().getBoolean("has_new_messages", false));
        List<MobileMessage> shown = MobileMessageDAO.getAllNonDismissedActiveMessages(app);
        assertEquals(1, shown.size());
        assertEquals("5", shown.get(0).getId());
        // Exactly one file, the row inserted above, ends with both trend counts above zero.
        assertEquals(1, DataTestSupport.count(app, "table_content_file WHERE application_trend_count > 0 AND user_trend_count > 0"));
        assertEquals(1, DataTestSupport.count(app, "table_homebrew_entry WHERE touch_type = 'session_start'"));

        // show(true) builds the alert dialog, whose app-version icon must be visible once the
        // heartbeat has stored an update.
        new SSDialog(screen.get()).show(true);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.relative_iconAlert_appVersion).getVisibility());

        // A second on, it goes to the background: the session's end is recorded.
        Thread.sleep(1000);
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, DataTestSupport.count(app, "table_homebrew_entry WHERE touch_type = 'session_end'"));
    }

    @Test
    public void heartbeatFailsWithoutAUserOrWhenTheReloginFails() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        // With no live user the heartbeat work ends FAILED.
        User.eraseLiveUser();
        HeartbeatSyncHelper.INSTANCE.runHeartbeat(app);
        assertEquals(WorkInfo.State.FAILED, SyncTestSupport.runUniqueWork(app, "velrifen_heartbeat").getState());

        User.storeAsLiveUser(DataTestSupport.fromJson("{\"id\":\"42\",\"email\":\"user@stand-in.example\"}", User.class));
        // A wrong password makes the relogin fail; the work fails, and no messages are stored from
        // that run.
        new LocalPasswordRetrieval(app).setPassword("wrong");
        HeartbeatSyncHelper.INSTANCE.runHeartbeat(app);
        assertEquals(WorkInfo.State.FAILED, SyncTestSupport.runUniqueWork(app, "velrifen_heartbeat").getState());
        assertEquals(0, DataTestSupport.count(app, "table_mobile_message"));
    }
}
