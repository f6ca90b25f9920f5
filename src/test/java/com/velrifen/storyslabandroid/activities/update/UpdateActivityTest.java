/*
 * Tests UpdateActivity's download button through the data-binding presenter found from the
 * activity's views. The SyncTestSupport.StandIn rule supplies a server, and signedIn returns an
 * application context signed in against it. A click enqueues the unique work "velrifen_data_sync",
 * which SyncTestSupport.runUniqueWork runs; the tests then check the presenter's observable
 * fields, the next started activity and the files written. The second test first clears the active
 * network to check the offline path, then restores it and points the server URL elsewhere to check
 * the failed-sync path.
 */
package com.velrifen.storyslabandroid.activities.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.work.WorkManager;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.sync.SyncTestSupport;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.SSHttpHelper;
import com.velrifen.storyslabandroid.R;
import com.velrifen.storyslabandroid.databinding.ActivityUpdateBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Rule
    public final SyncTestSupport.StandIn standIn = new SyncTestSupport.StandIn();

    @Test
    public void downloadFetchesTheContentShowsProgressAndOpensTheDiagram() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        UpdateActivityPresenter presenter = binding(activity).getPresenter();
        List<String> statuses = new ArrayList<>();
        // Records every value of the download status as it changes, so a passing "downloading" can
        // still be asserted after later values replace it.
        presenter.getDownloadStatus().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                statuses.add(presenter.getDownloadStatus().get());
            }
        });

        downloadButton(activity).performClick();
        assertTrue(presenter.getDownloadSectionVisible().get());

        SyncTestSupport.runUniqueWork(app, "velrifen_data_sync");
        // Waits until the activity has started something, which happens only when the sync has
        // finished.
        SyncTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(statuses.contains(activity.getString(R.string.downloading)));
        Intent diagram = shadowOf(activity).getNextStartedActivity();
        assertTrue(diagram.getBooleanExtra(VelriFenBaseActivity.SYNC_DOWNLOAD_NOTIFICATION, false));
        // The download must have written the content file under the app's external files
        // directory.
        assertTrue(new File(app.getExternalFilesDir(null), "app-content/7/pump-photo.png").exists());
    }

    @Test
    public void offlineDownloadAsksToConnectAndAFailedSyncShowsTheErrorMessage() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn.server);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app treats the device as offline; the original info is kept
        // to restore it.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        downloadButton(activity).performClick();
        // Runs what the click posted to the main looper, so the offline message is on screen
        // before it is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.connect_to_download)));
        // Offline, the click must enqueue no sync work at all.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("velrifen_data_sync").get().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, "http://localhost:1/");
        // SSHttpHelper is set up again so that the next sync uses the new base URL, which this
        // test expects to fail.
        SSHttpHelper.setupInstance(app);
        downloadButton(activity).performClick();
        SyncTestSupport.runUniqueWork(app, "velrifen_data_sync");
        assertEquals(activity.getString(R.string.content_updates_body_error), binding(activity).getPresenter().getMessageBody().get());
    }

    private static ActivityUpdateBinding binding(UpdateActivity activity) {
        // The binding is found from any view it bound; the progress bar is used because it has an
        // id.
        return DataBindingUtil.findBinding(activity.findViewById(R.id.progressbar));
    }

    private static View downloadButton(UpdateActivity activity) {
        // The download button is taken as the second child of the binding's root, so reordering
        // that layout changes which view these tests click.
        return ((ViewGroup) binding(activity).getRoot()).getChildAt(1);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
