/*
 * Drives free-text search end to end. It loads the application, content files and search terms
 * from a JSON file, opens the search dialog from a screen's menu and types terms into it. search
 * fills the text field and presses the button, and results waits while the loading view shows,
 * then lays out the list so its rows exist. The dialog field must be looked up again after a sync,
 * because the sync shows a new fragment under another tag.
 */
package com.velrifen.helper.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.dbagents.SearchTermDAO;
import com.velrifen.helper.fileviewer.VelriFenPsPdfKitActivity;
import com.velrifen.helper.fileviewer.ViewerTestSupport;
import com.velrifen.helper.models.ApplicationModel;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.models.SearchTerm;
import com.velrifen.helper.views.sync.SyncDialogPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Free-text search from a screen's menu, on the stand-in's files and search terms. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set from the fragment manager by tag and replaced after the sync, so both helpers always
     * work on the dialog currently shown.
     */
    private SearchDialogFragment dialog;

    @Test
    public void everyWordMustMatchATermNeedsTwoCharactersAndTheRecentListStartsWithTheNewest() throws Exception {
        Context app = DataTestSupport.freshApp();
        // Read relative to the working directory, so the test must run from the module root.
        JsonObject tenant = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/tenant-7.json")))).getAsJsonObject();
        ApplicationModel.storeAsCurrentApplication(new Gson().fromJson(tenant.get("Application"), ApplicationModel.class));
        app.getSharedPreferences("TenantData", Context.MODE_PRIVATE).edit().putString("app_highlight_color", "#005597").commit();
        // The {base} placeholder in each file record is replaced with the local server's base
        // address before parsing.
        for (ContentFile file : new Gson().fromJson(tenant.getAsJsonObject("sync").get("ContentFiles").toString()
                .replace("{base}", "http://localhost:8080/"), ContentFile[].class)) {
            new ContentFileDAO().store(app, file);
        }
        SearchTermDAO.storeBatch(app, Arrays.asList(new Gson().fromJson(tenant.get("searchTerms"), SearchTerm[].class)));
        // Only this file is downloaded, so the result clicked below has a local file to open.
        ViewerTestSupport.download(app, "pump-a100-brochure.pdf", new byte[] {1});

        VelriFenBaseActivity screen = Robolectric.buildActivity(VelriFenBaseActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.search);
        // Idling the main looper lets the menu click's fragment transaction run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (SearchDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("search");

        // Both words must match a term, and only the brochure matches "pump" and "brochure".
        RecyclerView results = search("pump brochure");
        assertEquals(1, results.getAdapter().getItemCount());
        View row = results.getChildAt(0);
        assertEquals("Pump A100 brochure", ((TextView) row.findViewById(R.id.search_item_name_textview)).getText().toString());
        assertEquals("KKK", ((TextView) row.findViewById(R.id.search_item_relevance_textview)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the downloaded PDF result opens the PDF viewer.
        assertEquals(VelriFenPsPdfKitActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // "pump" matches, but "nomatch" matches nothing, so every word must match: no rows, and
        // the no-results text shows.
        assertEquals(0, search("nomatch pump").getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.no_results_textview).getVisibility());

        // A single character is refused with an alert carrying the two-character message, not run
        // as a search.
        search("p");
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(refused);
        assertEquals(screen.getString(R.string.search_min_two_characters), ((TextView) refused.findViewById(android.R.id.message)).getText().toString());

        // After a sync, the search dialog is shown again under the "updated_search" tag and lists
        // 7 recent items, with "Visit report" first as the newest.
        new SyncDialogPresenter(screen).syncClicked();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (SearchDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("updated_search");
        RecyclerView recent = results();
        assertEquals(7, recent.getAdapter().getItemCount());
        assertEquals("Visit report", ((TextView) recent.getChildAt(0).findViewById(R.id.search_item_name_textview)).getText().toString());
    }

    private RecyclerView search(String term) throws InterruptedException {
        View view = dialog.requireView();
        ((EditText) view.findViewById(R.id.search_edittext)).setText(term);
        view.findViewById(R.id.btn_search).performClick();
        return results();
    }

    private RecyclerView results() throws InterruptedException {
        View view = dialog.requireView();
        RecyclerView results = view.findViewById(R.id.recycler_view);
        // Polls for up to 100 × 20 ms while the loading view is visible, idling the looper so
        // posted results reach the list.
        for (int i = 0; i < 100 && view.findViewById(R.id.loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a measure and layout the RecyclerView creates no children, and getChildAt would
        // return null.
        results.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 800, 800);
        return results;
    }
}
