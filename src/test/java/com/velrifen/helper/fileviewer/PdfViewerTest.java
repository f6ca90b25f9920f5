/*
 * Drives VelriFenPsPdfKitActivity through Robolectric in a tablet landscape configuration and
 * opens it the way the app does. A content file record and its downloaded bytes are stored,
 * ContentFileViewer.openFile is called from a base activity, and the intent it starts is used to
 * build the viewer. The first test checks that an image is shown as a one-page document at a
 * temporary path, that the app's menu replaces the library's share item, that saving is refused
 * and that the temporary file is deleted on destroy. The second checks that a changed PDF brings
 * back the library's share item, and that back asks before closing and keeps the downloaded file.
 * Both tests route RxJava's io scheduler to the trampoline, and reset() undoes that after each
 * test.
 */
package com.velrifen.helper.fileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.ui.PdfActivity;
import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.dialogs.ShareDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The PDF viewer's own hooks on PSPDFKit: its menu, bookmark, Share+, no saving, back, the temporary PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-land")
public class PdfViewerTest {

    /**
     * RxJavaPlugins hooks are global to the JVM, so the trampoline handler set in each test must
     * be cleared here or it would carry into later tests.
     */
    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    /**
     * Advances the main looper's clock by 200 ms and runs everything due by then, so posted and
     * delayed UI work such as menu rebuilds and dialogs has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void anImageShowsAsATemporaryPdfWithTheAppsMenuAndIsNeverSaved() throws Exception {
        // With the io scheduler replaced by the trampoline, work subscribed on Schedulers.io()
        // runs on the calling thread instead of a pool.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context app = DataTestSupport.freshApp();
        // FileProvider caches its folder paths statically, so a fresh application from freshApp()
        // would otherwise be served the paths of an earlier one.
        ViewerTestSupport.forgetFileProviderFolders();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 30 PNG gives the viewer a decodable image rather than arbitrary bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Record id 2 with fileName photo.png; the empty linkPath makes it a file record, not a
        // link.
        ViewerTestSupport.storeFile(app, "2", "photo.png", "", false);
        ViewerTestSupport.download(app, "photo.png", png.toByteArray());
        VelriFenBaseActivity list = Robolectric.buildActivity(VelriFenBaseActivity.class).setup().get();
        ContentFileViewer.openFile(list, "2");
        // openFile only starts an activity, and Robolectric does not launch it, so the recorded
        // intent is taken from the shadow and used to build the viewer directly.
        Intent intent = shadowOf(list).getNextStartedActivity();

        ActivityController<VelriFenPsPdfKitActivity> viewer = Robolectric.buildActivity(VelriFenPsPdfKitActivity.class, intent).setup();
        idle();
        VelriFenPsPdfKitActivity activity = viewer.get();
        assertEquals(1, ((com.pspdfkit.internal.pb) activity.getDocument()).getPageCount());
        Menu menu = shadowOf(activity).getOptionsMenu();
        // While the document is unmodified the library's own share item is absent and the app's
        // R.id.share item takes its place.
        assertNull(menu.findItem(PdfActivity.MENU_OPTION_SHARE));
        assertNotNull(menu.findItem(R.id.share));

        // The bookmark is written asynchronously, so the loop polls the record up to 50 times at
        // 20 ms intervals, about one second, before the final assertion.
        assertTrue(menu.performIdentifierAction(R.id.my_files, 0));
        for (int i = 0; i < 50 && !ContentFileDAO.getContentFileForID(app, "2").getBookmarked(); i++) {
            Thread.sleep(20);
        }
        assertTrue(ContentFileDAO.getContentFileForID(app, "2").getBookmarked());

        // The first Share+ on a tablet explains it; the next opens it with this file.
        menu.performIdentifierAction(R.id.share, 0);
        idle();
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shareTutorialDialogFragment");
        assertEquals(6, ((ViewPager) tutorial.requireView().findViewById(R.id.share_tutorial_viewpager)).getAdapter().getCount());
        tutorial.dismiss();
        menu.performIdentifierAction(R.id.share, 0);
        idle();
        assertTrue(ShareDialogFragment.containsFile(activity, ContentFileDAO.getContentFileForID(app, "2")));
        // Removing the file again keeps this Share+ selection from carrying over.
        ShareDialogFragment.removeFile(activity, ContentFileDAO.getContentFileForID(app, "2"));

        // Returning false from onDocumentSave tells PSPDFKit not to write the document, so the
        // converted image is never saved back.
        assertFalse(activity.onDocumentSave(activity.getDocument(), null));
        // The intent's filePath extra names the temporary PDF made for the image; it must exist
        // while the viewer is open and be gone after destroy.
        File temporary = new File(intent.getStringExtra("filePath"));
        assertTrue(temporary.exists());
        // Unlike the modified PDF in the next test, this unmodified document finishes on the first
        // back press without a dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        viewer.pause().stop().destroy();
        assertFalse(temporary.exists());
    }

    /**
     * Native graphics mode makes View.draw produce real pixels, so the page's colours can be read
     * back from a bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aModifiedPdfOffersTheLibrarysShareAndBackAsksToShareOrDiscardAndKeepsTheFile() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context app = DataTestSupport.freshApp();
        ViewerTestSupport.storeFile(app, "1", "brochure.pdf", "", false);
        // A hand-written one-page PDF whose page carries a single link annotation, encoded with
        // ISO_8859_1 so each character is one byte. Removing that annotation later is what makes
        // the document modified.
        File pdf = ViewerTestSupport.download(app, "brochure.pdf", ("%PDF-1.4\n"
                + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /Annots [4 0 R] >> endobj\n"
                + "4 0 obj << /Type /Annot /Subtype /Link /Rect [10 10 60 40] >> endobj\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        VelriFenBaseActivity list = Robolectric.buildActivity(VelriFenBaseActivity.class).setup().get();
        ContentFileViewer.openFile(list, "1");
        ActivityController<VelriFenPsPdfKitActivity> viewer =
                Robolectric.buildActivity(VelriFenPsPdfKitActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        idle();
        VelriFenPsPdfKitActivity activity = viewer.get();
        // The stand-in shows the page as a light grey placeholder with a darker border.
        View page = pageOf(activity.getWindow().getDecorView());
        Bitmap shown = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shown));
        // The corner pixel samples the border and the centre pixel samples the fill.
        assertEquals(Color.DKGRAY, shown.getPixel(0, 0));
        assertEquals(Color.LTGRAY, shown.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        AnnotationProvider annotations = activity.getDocument().getAnnotationProvider();
        // Blocks on page 0's annotations and removes the first one, the only link, which changes
        // the document.
        annotations.removeAnnotationFromPage(annotations.getAnnotationsAsync(0).blockingFirst().get(0));
        // The bus notification followed by idle() is what the menu swap checked below waits on.
        VelriFenPsPdfKitBus.INSTANCE.documentUpdated();
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Once modified, the roles swap: the library's share item returns and the app's Share+
        // item is gone.
        assertNotNull(menu.findItem(PdfActivity.MENU_OPTION_SHARE));
        assertNull(menu.findItem(R.id.share));

        // Back on a modified document shows an AlertDialog and leaves the activity running until a
        // button is pressed.
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.pdf_share_delete), shadowOf(ask).getTitle().toString());
        assertFalse(activity.isFinishing());
        // The negative button finishes the activity, yet after destroy the downloaded brochure.pdf
        // is still on disk, unlike the image test's temporary file.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        viewer.pause().stop().destroy();
        assertTrue(pdf.exists());
    }

    /**
     * Depth-first search from the decor view for the first view that is a PageLayout, returning
     * null if none. The loop condition checks instanceof ViewGroup first, so a leaf view ends its
     * branch at once.
     */
    private static View pageOf(View view) {
        if (view instanceof PageLayout) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View page = pageOf(((ViewGroup) view).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        return null;
    }
}
