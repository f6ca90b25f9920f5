/*
 * Tests the agent that keeps usage records in local tables and sends them to the server: content
 * touches, tab clicks, form submissions and file uploads. Each test signs in against the server
 * held by the StandIn rule and triggers a sync or the timer. It then polls until the local tables
 * are empty and inspects what the server recorded. An entry must stay local while the device is
 * offline or no user is signed in. A missing S3 credential must surface as an error from the
 * upload chain. tearDown logs out, so no live user carries into the next test.
 */
package com.velrifen.helper.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.dbagents.FileSubmissionDAO;
import com.velrifen.helper.models.FileSubmission;
import com.velrifen.helper.models.User;
import com.velrifen.helper.sync.SyncTestSupport;
import com.velrifen.helper.sync.sync.SyncProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomebrewAnalyticsAgentTest {

    /**
     * standIn.server is the server each test signs into, and its received analytics, forms and
     * stored objects are what the assertions inspect.
     */
    @Rule
    public final SyncTestSupport.StandIn standIn = new SyncTestSupport.StandIn();

    @After
    public void tearDown() throws Exception {
        // Logs out after every test, pass or fail, so the next test starts without a live user.
        SyncTestSupport.loggedOut();
    }

    @Test
    public void touchesAreSentAndDeletedOnceTheServerSavedThem() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        SyncTestSupport.loginChecked(app);
        // The device reports its active network, Wi-Fi, to the network callback that the app registered at its start.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // These capabilities carry only the Wi-Fi transport, which is why the entry is expected to
        // report isWiFiEnabled true and isCellularEnabled false.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Every registered callback is told about the change, so the app's own callback receives
        // it whichever one it is.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), wifi);
        }
        HomebrewAnalyticsAgent.reportContentTouch("101");
        // The tab click is queued as well; the assertion below picks out the content touch with
        // anyMatch.
        HomebrewAnalyticsAgent.reportTabClick("3");

        HomebrewAnalyticsAgent.syncHomebrewAnalytics(app);

        // Sending runs in the background. The table only empties once entries are deleted after
        // sending, so the server list is checked after this wait.
        SyncTestSupport.await(() -> DataTestSupport.count(app, "table_homebrew_entry") == 0);
        // userID 42 is the signed-in user's id, and touchRemoteID carries the reported "101" as a
        // number.
        assertTrue(standIn.server.analytics().stream().anyMatch(e -> e.get("touchType").getAsString().equals("content")
                && e.get("touchRemoteID").getAsInt() == 101 && e.get("userID").getAsInt() == 42
                && e.get("isWiFiEnabled").getAsBoolean() && !e.get("isCellularEnabled").getAsBoolean()));
    }

    @Test
    public void touchesStayWhileOfflineOrWithoutAUser() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        SyncTestSupport.loginChecked(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the second sync.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the first sync run as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomebrewAnalyticsAgent.reportContentTouch("101");

        HomebrewAnalyticsAgent.syncHomebrewAnalytics(app);
        // Second round: the network is back but there is no live user, so this sync must not send
        // either.
        User.eraseLiveUser();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        HomebrewAnalyticsAgent.syncHomebrewAnalytics(app);

        // The WHERE clause is appended to the table name, so only the content touch row is
        // counted.
        assertEquals(1, DataTestSupport.count(app, "table_homebrew_entry WHERE touch_type = 'content'"));
        assertTrue(standIn.server.analytics().isEmpty());
    }

    @Test
    public void formAndFileSubmissionsReachTheServerAndAreDeleted() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        SyncTestSupport.loginChecked(app);
        // The form goes in as a JSON string. The server is later expected to hold it with the
        // signed-in user's user_id 42 added.
        HomebrewAnalyticsAgent.saveFormSubmission("{\"form_key\":\"visit-report\",\"form_data\":{\"customer\":\"Acme\"}}");
        File photo = new File(app.getFilesDir(), "photo.txt");
        Files.write(photo.toPath(), "site photo".getBytes(StandardCharsets.UTF_8));
        // The file submission has a null id, the folder "visits", the file's path and name, and a
        // time five seconds before now.
        new FileSubmissionDAO().store(app, new FileSubmission(null, "visits", photo.getPath(), "photo.txt",
                (int) HelperUtil.getSecSince1970() - 5));

        // The timer is started instead of a direct sync, and its run is expected to send both the
        // form and the file.
        HomebrewAnalyticsAgent.startTimer(app);

        SyncTestSupport.await(() -> DataTestSupport.count(app, "table_formsubmissions") == 0
                && DataTestSupport.count(app, "table_file_submission") == 0);
        assertEquals(1, standIn.server.forms().size());
        JsonObject form = standIn.server.forms().get(0);
        assertEquals("visit-report", form.get("form_key").getAsString());
        assertEquals(42, form.get("user_id").getAsInt());
        // The object key is 7, then user 42, then the submission's folder and file name; the
        // stored bytes must match the file's contents.
        assertArrayEquals("site photo".getBytes(StandardCharsets.UTF_8), standIn.server.object("mimappupload", "7/42/visits/photo.txt"));
    }

    @Test
    public void anUploadWithoutCredentialsEndsInAnError() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        // There is no login check here, and the item points at a path that does not exist.
        List<S3UploadItem> items = Collections.singletonList(new S3UploadItem(app, "visits", "/missing", "missing.txt"));
        try {
            // blockingGet rethrows the IllegalStateException unwrapped. A timeout after 20 seconds
            // would surface as a wrapped TimeoutException and fail the test.
            SyncProvider.INSTANCE.getVelriFenUpload().startSync(items).timeout(20, TimeUnit.SECONDS).blockingGet();
            // Reached only if the upload completed without an error.
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Unable to retrieve s3 credentials", e.getMessage());
        }
    }
}
