/*
 * Checks how ContentFileViewer.openFile sends each content type to its viewer, and what it does
 * with a missing download, a type no app can open, a password, or a caller outside an activity.
 * Setup stores files 1 to 7, one per type, downloads all but the link, adds an undownloaded file 8
 * and builds the activity used as caller. open runs openFile, drains the main looper and returns
 * the next started intent, which is null when nothing was started. The password tests fill in and
 * confirm the prompt dialog, then clear the verification afterwards.
 */
package com.velrifen.helper.fileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.dialogs.ShareDialogFragment;
import com.velrifen.helper.fileviewer.SpinPlayer.SpinPlayerViewActivity;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.password.LocalPasswordRetrieval;
import com.velrifen.helper.password.SecureContentPromptHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** ContentFileViewer.openFile: each type to its viewer, and what happens when it can't open. */
@RunWith(RobolectricTestRunner.class)
public class ContentFileViewerTest {

    private Context app;
    private VelriFenBaseActivity list;

    @Before
    public void setUp() throws Exception {
        app = DataTestSupport.freshApp();
        ViewerTestSupport.forgetFileProviderFolders();
        // A real 40 × 30 PNG, so the image path has a file that decodes. The other downloads are a
        // single byte.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Index i becomes id i + 1: 1 pdf, 2 png, 3 mp4, 4 link, 5 zip, 6 spn, 7 txt. The empty
        // name takes a link path instead of a download.
        String[] names = {"brochure.pdf", "photo.png", "clip.mp4", "", "pack.zip", "spin.spn", "notes.txt"};
        for (int i = 0; i < names.length; i++) {
            ViewerTestSupport.storeFile(app, String.valueOf(i + 1), names[i], names[i].isEmpty() ? "http://localhost:8080/pages/terms" : "", false);
            if (!names[i].isEmpty()) ViewerTestSupport.download(app, names[i], names[i].endsWith(".png") ? png.toByteArray() : new byte[] {1});
        }
        // Stored but never downloaded, for the not-downloaded case.
        ViewerTestSupport.storeFile(app, "8", "missing.pdf", "", false);
        // Gives txt a MIME type, so file 7 goes to an external ACTION_VIEW with text/plain.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        list = Robolectric.buildActivity(VelriFenBaseActivity.class).setup().get();
    }

    /**
     * Returns null when openFile started nothing, as in the not-downloaded and wrong-password
     * cases.
     */
    private Intent open(String id) {
        ContentFileViewer.openFile(list, id);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTypeOpensInItsViewer() throws Exception {
        Intent pdf = open("1");
        assertEquals(VelriFenPsPdfKitActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("1", pdf.getStringExtra("contentFileId"));
        // Only the image case sets the flag extra, and a PDF carries none.
        assertFalse(pdf.hasExtra("flag"));

        Intent image = open("2");
        assertEquals(VelriFenPsPdfKitActivity.class.getName(), image.getComponent().getClassName());
        // The image arrives as flag 2 with a non-empty filePath, and its data URI ends in .pdf.
        assertEquals(2, image.getIntExtra("flag", 1));
        assertTrue(new File(image.getStringExtra("filePath")).length() > 0);
        assertTrue(image.getData().getPath().endsWith(".pdf"));
        // An image that can't be decoded still goes to the viewer.
        ViewerTestSupport.storeFile(app, "9", "broken.png", "", false);
        ViewerTestSupport.download(app, "broken.png", new byte[] {1});
        assertEquals(VelriFenPsPdfKitActivity.class.getName(), open("9").getComponent().getClassName());

        assertEquals(VideoViewerActivity.class.getName(), open("3").getComponent().getClassName());
        Intent link = open("4");
        assertEquals(HTMLviewer.class.getName(), link.getComponent().getClassName());
        assertEquals("4", link.getStringExtra(HTMLviewer.EXTRA_FILE_ID));
        assertEquals(ZipHTMLviewer.class.getName(), open("5").getComponent().getClassName());
        Intent spin = open("6");
        assertEquals(SpinPlayerViewActivity.class.getName(), spin.getComponent().getClassName());
        assertTrue(spin.getStringExtra(SpinPlayerViewActivity.EXTRA_ZIP_PATH).endsWith("spin.spn"));

        // The app has no viewer for txt, so it hands the file out as a content URI, not a file
        // path.
        Intent other = open("7");
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("text/plain", other.getType());
        assertEquals("content", other.getData().getScheme());
    }

    @Test
    public void fromOutsideAnActivityAnExternalLinkAndAZippedPageStartInANewTask() {
        // File 10 is a link with open_external set to "true".
        new ContentFileDAO().store(app, DataTestSupport.fromJson("{\"id\":\"10\",\"linkPath\":\"http://localhost:8080/pages/terms\","
                + "\"thumbnail_file_name\":\"\",\"application_id\":\"7\",\"open_external\":\"true\"}", ContentFile.class));
        for (String id : new String[] {"10", "5"}) {
            // Android only starts an activity from a non-activity context when
            // FLAG_ACTIVITY_NEW_TASK is set, so both starts must carry it.
            ContentFileViewer.openFile(app, id, true);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf((android.app.Application) app).getNextStartedActivity();
            assertTrue(id, (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void aFileNotDownloadedOrWithNoAppDoesNotOpen() {
        // File 8 was never downloaded, so nothing starts and a toast explains why.
        assertNull(open("8"));
        assertEquals("File not downloaded.", ShadowToast.getTextOfLatestToast());

        // With activity checking on, an intent nothing resolves fails to start. For text/plain
        // that brings up the unrecognized-type dialog instead.
        shadowOf((android.app.Application) app).checkActivities(true);
        assertNull(open("7"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unrecognized File Type", shadowOf(offer).getTitle().toString());
        // The positive button adds the file to Share+, and removing it afterwards returns the
        // Share+ list to its state before this test.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContentFile offered = ContentFileDAO.getContentFileForID(app, "7");
        assertTrue(ShareDialogFragment.containsFile(app, offered));
        ShareDialogFragment.removeFile(app, offered);
    }

    @Test
    public void aPasswordProtectedFileOpensOnlyWithTheUsersPassword() throws Exception {
        // The last argument marks file 9 as password protected.
        ViewerTestSupport.storeFile(app, "9", "price-list.pdf", "", true);
        ViewerTestSupport.download(app, "price-list.pdf", new byte[] {1});
        // The user's password, against which the prompt's entry is checked.
        new LocalPasswordRetrieval(app).setPassword("pump-A100");

        assertNull(openWithPassword("wrong"));
        assertEquals(app.getString(R.string.secure_content_wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals(VelriFenPsPdfKitActivity.class.getName(), openWithPassword("pump-A100").getComponent().getClassName());
        // Clears the verification on the INSTANCE singleton, so a later test starts unverified.
        SecureContentPromptHelper.INSTANCE.clearVerification();
    }

    /**
     * Opens file 9, types the password into the prompt and confirms, then returns the next started
     * intent, or null if nothing started.
     */
    private Intent openWithPassword(String password) {
        ContentFileViewer.openFile(list, "9");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_password)).setText(password);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(list).getNextStartedActivity();
    }
}
