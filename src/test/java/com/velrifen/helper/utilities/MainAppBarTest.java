/*
 * Checks the main app bar that VelriFenMainAppBar builds inside a bare AppCompatActivity under
 * Robolectric. The bar helper inflates the bar layout, makes it the activity's content and wires
 * it up, keeping the activity in a field so each test can read the intents the bar starts. The
 * first test reads the tab labels, clicks two tabs and checks the screens they open, then deletes
 * stored sections and checks the list section id and the lookup of a removed section. The second
 * test starts a local server, signs in, opens the dialog behind the logo and checks that its sync
 * entry enqueues the unique work "velrifen_data_sync".
 */
package com.velrifen.helper.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velrifen.helper.Activities.WebViewNavTabActivity;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.SectionDAO;
import com.velrifen.helper.dbagents.VelriFenDatabaseHelper;
import com.velrifen.helper.hierarchy.NewHierarchyActivity;
import com.velrifen.helper.products.ProductTestSupport;
import com.velrifen.helper.sync.SyncTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** The main app bar over the stand-in's sections: its tabs, and the app dialog behind its logo. */
@RunWith(RobolectricTestRunner.class)
public class MainAppBarTest {

    /**
     * Set by bar(), so bar() has to run before any shadowOf(activity) call; each call replaces it
     * with a new activity.
     */
    private AppCompatActivity activity;

    /**
     * setup() takes the activity through create, start and resume before the layout is attached;
     * the VelriFenMainAppBar is not kept, and the tests reach it only through its views.
     */
    private View bar(Context app) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View bar = LayoutInflater.from(activity).inflate(R.layout.include_main_app_bar, null);
        activity.setContentView(bar);
        new VelriFenMainAppBar(activity, bar, 0, activity.getSupportFragmentManager());
        return bar;
    }

    @Test
    public void oneTabPerSectionInNumericOrderOpensItsScreen() {
        // The content is prepared before the bar is built, and the same context is used later to
        // reach the database.
        Context app = ProductTestSupport.freshAppWithContent();
        ViewGroup tabs = bar(app).findViewById(R.id.linearTabHolder);
        List<String> names = new ArrayList<>();
        // Labels are gathered in child order, so the assertion below also checks the order of the
        // tabs.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.textView_tab_name)).getText().toString());
        }
        // Section orders 1, 2 and 10.
        assertEquals(Arrays.asList("Products", "Terms", "Dealers"), names);

        // getNextStartedActivity consumes the intent it returns, so the next check sees only the
        // launch from the following click.
        tabs.getChildAt(1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewNavTabActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8080/pages/terms", web.getStringExtra("web_address"));
        assertEquals("2", web.getStringExtra("sectionID"));
        tabs.getChildAt(0).performClick();
        // The hierarchy launch does not show up at once, so the test polls with
        // peekNextStartedActivity, which does not consume, and only then takes the intent.
        ProductTestSupport.waitFor("the hierarchy", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NewHierarchyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The list section is the second one; with one section there is none.
        VelriFenDatabaseHelper.getInstance(app).getWritableDatabase().delete("table_section", "_id != '1'", null);
        assertEquals(671, VelriFenMainAppBar.getListSectionId());
        // A tab's section that is no longer stored is reported missing.
        assertNull(SectionDAO.getSectionForID(app, "3"));
    }

    @Test
    public void theLogoOpensTheAppDialogWhoseSyncNowStartsASync() throws Exception {
        StandInServer standIn = new StandInServer(0);
        standIn.start();
        // The finally block stops the server and clears the base URL property even when an
        // assertion fails, so neither reaches the tests that follow.
        try {
            Context app = SyncTestSupport.signedIn(standIn);
            bar(app).findViewById(R.id.imageView_appbar_velrifen_icon).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.textview_sync_now).performClick();
            // get() blocks on the future until the list is ready; the check reads only the first
            // entry of the unique work.
            List<WorkInfo> sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork("velrifen_data_sync").get();
            assertEquals(WorkInfo.State.ENQUEUED, sync.get(0).getState());
            // Only one app dialog shows at a time, so it is closed for the tests after this one.
            dialog.dismiss();
        } finally {
            standIn.stop();
            System.clearProperty(HelperUtil.SERVER_BASE_URL_PROPERTY);
        }
    }
}
