package com.velrifen.storyslabandroid.activities.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.sync.SyncTestSupport;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.storyslabandroid.databinding.ActivityUpdateBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandInServer(0);
        standIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty(HelperUtil.SERVER_BASE_URL_PROPERTY);
    }

    @Test
    public void downloadFetchesTheContentShowsProgressAndOpensTheDiagram() throws Exception {
        Context app = SyncTestSupport.signedIn(standIn);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        ActivityUpdateBinding binding = androidx.databinding.DataBindingUtil.findBinding(activity.findViewById(com.velrifen.storyslabandroid.R.id.progressbar));

        ((android.view.ViewGroup) binding.getRoot()).getChildAt(1).performClick();
        assertTrue(binding.getPresenter().getDownloadSectionVisible().get());

        SyncTestSupport.runUniqueWork(app, "velrifen_data_sync");
        SyncTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent diagram = shadowOf(activity).getNextStartedActivity();
        assertTrue(diagram.getBooleanExtra(VelriFenBaseActivity.SYNC_DOWNLOAD_NOTIFICATION, false));
        assertTrue(new File(app.getExternalFilesDir(null), "app-content/7/pump-photo.png").exists());
        assertEquals(0, DataTestSupport.count(app, "table_content_file WHERE need_update = 'TRUE'"));
    }
}
