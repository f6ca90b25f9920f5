/*
 * Drives Share+ from a screen's share menu item through to the send intent. Three files are
 * stored, two of them downloaded, and a local broadcast receiver counts each change notice. Files
 * are added through ShareDialogFragment's static methods, rows are swapped and deleted through the
 * adapter and row buttons, and the share button is pressed. The expected stream order follows the
 * swapped rows, and fileCount and isOpen are checked at the end to show sharing clears the list
 * and closes the dialog.
 */
package com.velrifen.helper.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.fileviewer.ViewerTestSupport;
import com.velrifen.helper.models.ContentFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Share+ from a screen's share item: collect, reorder, remove, share; each change is broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SharePlusTest {

    /**
     * Incremented by the receiver below, once for each change notice.
     */
    private int broadcasts;

    @Test
    public void shareItemCollectsReordersRemovesAndSharesTheFiles() throws Exception {
        Context app = DataTestSupport.freshApp();
        ViewerTestSupport.forgetFileProviderFolders();
        ContentFile brochure = ViewerTestSupport.storeFile(app, "1", "brochure.pdf", "", false);
        ContentFile photo = ViewerTestSupport.storeFile(app, "2", "photo.png", "", false);
        // Has no file name, only a link path, unlike the two downloaded files.
        ContentFile link = ViewerTestSupport.storeFile(app, "3", "", "http://localhost:8080/pages/terms", false);
        ViewerTestSupport.download(app, "brochure.pdf", new byte[] {1});
        ViewerTestSupport.download(app, "photo.png", new byte[] {2});
        // Registered before the menu click, so every change notice from then on is counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("multi_file_share_files_changed"));

        VelriFenBaseActivity activity = Robolectric.buildActivity(VelriFenBaseActivity.class).setup().get();
        // Sets the file the share item starts the list with.
        activity.setShareFile(brochure);
        // clickMenuItem returns true only when the activity handled the share item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShareDialogFragment.Companion.isOpen());

        // While Share+ is open the lists add files (ContentFileRecyclerAdapter's toggle).
        ShareDialogFragment.addFile(activity, photo);
        ShareDialogFragment.addFile(activity, link);
        // fileCount staying at 3 shows the second add of photo makes no duplicate entry.
        ShareDialogFragment.addFile(activity, photo);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShareDialogFragment.fileCount());
        assertEquals(3, broadcasts);

        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shareDialogFragment");
        RecyclerView list = dialog.requireView().findViewById(R.id.share_recycler_view);
        ShareFileListRVAdapter adapter = (ShareFileListRVAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());

        // A drag one row down swaps the two rows.
        adapter.moveItem(0, 1);
        // moveItem changes the adapter's data and notifyItemMoved tells the list. Together they
        // leave photo, brochure, link.
        adapter.notifyItemMoved(0, 1);
        // The list needs a measure and layout before getChildAt can return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        // After the swap, row 2 is the link, and deleting it sends the fourth change notice.
        list.getChildAt(2).findViewById(R.id.share_item_delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShareDialogFragment.containsFile(activity, link));
        assertEquals(4, broadcasts);

        dialog.requireView().findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity carries the send intent as its EXTRA_INTENT, and the streams are
        // read from that.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two streams in row order, photo then brochure. The link was removed before sharing.
        assertEquals(2, streams.size());
        assertTrue(streams.get(0).toString().endsWith("photo.png"));
        assertTrue(streams.get(1).toString().endsWith("brochure.pdf"));
        assertEquals(0, ShareDialogFragment.fileCount());
        assertFalse(ShareDialogFragment.Companion.isOpen());
    }
}
