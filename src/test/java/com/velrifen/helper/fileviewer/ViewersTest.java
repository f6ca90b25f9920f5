/*
 * Opens each viewer that ContentFileViewer.openFile chooses for a file and checks what it shows,
 * using files read from stubs/server/data/s3/app-content/7. open() stores a record, copies the
 * file's bytes into place, lets openFile start the viewer and builds that activity from the
 * started intent. setUp gives every test a fresh app and a new list activity whose shadow records
 * that intent. The zip viewer test calls its JavaScript bridge directly, and the spin test checks
 * that the worker stops on destroy and that upper-case names are handled.
 */
package com.velrifen.helper.fileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.fileviewer.SpinPlayer.SpinPlayerViewActivity;
import com.velrifen.helper.models.User;
import com.velrifen.helper.utilities.AppStorageAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;

/** The viewers that ContentFileViewer opens, on the stand-in's own files. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    private Context app;
    private VelriFenBaseActivity list;

    @Before
    public void setUp() {
        app = DataTestSupport.freshApp();
        list = Robolectric.buildActivity(VelriFenBaseActivity.class).setup().get();
    }

    /**
     * An empty fileName makes a link record to the terms page and skips the download; otherwise
     * the bytes come from the folder on disk under the same name. Returns the controller after
     * setup and one idle, so the caller can drive its lifecycle.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> viewer, String id, String fileName) throws Exception {
        ViewerTestSupport.storeFile(app, id, fileName, fileName.isEmpty() ? "http://localhost:8080/pages/terms" : "", false);
        if (!fileName.isEmpty()) {
            ViewerTestSupport.download(app, fileName, Files.readAllBytes(Paths.get("stubs/server/data/s3/app-content/7", fileName)));
        }
        ContentFileViewer.openFile(list, id);
        ActivityController<T> controller = Robolectric.buildActivity(viewer, shadowOf(list).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void theLinkViewerLoadsTheLinkAndItsMenuBookmarksTheFile() throws Exception {
        HTMLviewer viewer = open(HTMLviewer.class, "104", "").get();
        // The shadow records the URL the WebView last loaded, which must be the record's linkPath.
        assertEquals("http://localhost:8080/pages/terms", shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.my_files));
        // Bookmarking completes asynchronously, so the record is polled for up to about a second.
        for (int i = 0; i < 50 && !ContentFileDAO.getContentFileForID(app, "104").getBookmarked(); i++) {
            Thread.sleep(20);
        }
        assertTrue(ContentFileDAO.getContentFileForID(app, "104").getBookmarked());
    }

    @Test
    public void theZippedHtmlViewerShowsThePackagesPageAndTakesItsFormsAndMails() throws Exception {
        ZipHTMLviewer viewer = open(ZipHTMLviewer.class, "105", "pump-configurator.zip").get();
        WebView webView = viewer.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file://") && page.endsWith("/pump-configurator.zip/index.html"));

        AppStorageAgent.setSharedStoreString(User.KEY_USER_ID, "42", app);
        // getJavascriptInterface returns the object registered under VelriFenAndroidInterface, so
        // the page's calls can be made without running any JavaScript.
        Object bridge = shadowOf(webView).getJavascriptInterface("VelriFenAndroidInterface");
        call(bridge, "onWebViewFormSend", "{\"form_key\":\"configurator\",\"form_data\":{\"flow\":\"10 m3/h\"}}");
        assertEquals(1, DataTestSupport.count(app, "table_formsubmissions"));
        call(bridge, "onWebViewEmailSend", "{\"subject\":\"Pump quote\",\"body\":\"20 m3/h\"}");
        // The started intent carries the ACTION_SENDTO mail intent in EXTRA_INTENT, as
        // Intent.createChooser does, so the subject is read from the inner intent.
        Intent mail = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Pump quote", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Looks up a public one-String method by name, including inherited ones, and invokes it as the
     * page would.
     */
    private static void call(Object bridge, String method, String json) throws Exception {
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
    }

    @Test
    public void theSpinPlayerShowsItsFramesAndStopsWhenClosed() throws Exception {
        ActivityController<SpinPlayerViewActivity> controller = open(SpinPlayerViewActivity.class, "106", "pump-360.spn");
        // A hidden progress bar and an end index of 3 are what the pump-360.spn file yields once
        // its frames are loaded.
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.spin_viewer_progressBar).getVisibility());
        assertEquals(3, controller.get().getEndIndex());
        controller.pause().stop().destroy();
        // The private worker field is read by reflection to confirm destroy shut the executor
        // down.
        assertTrue(((ExecutorService) ReflectionHelpers.getField(controller.get(), "worker")).isShutdown());

        // A spin named in capitals is unpacked from the downloaded file itself, which stays whole.
        byte[] spin = Files.readAllBytes(Paths.get("stubs/server/data/s3/app-content/7/pump-360.spn"));
        ViewerTestSupport.storeFile(app, "107", "PUMP-360.SPN", "", false);
        File download = ViewerTestSupport.download(app, "PUMP-360.SPN", spin);
        ContentFileViewer.openFile(list, "107");
        assertEquals(3, Robolectric.buildActivity(SpinPlayerViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get().getEndIndex());
        // Equal lengths show the download was read in place without being truncated or replaced.
        assertEquals(spin.length, download.length());
    }

    @Test
    public void theVideoViewerPlaysTheDownloadedFile() throws Exception {
        VideoViewerActivity viewer = open(VideoViewerActivity.class, "103", "pump-in-action.mp4").get();
        // Only the ending is checked, because the full path depends on the app's external files
        // folder.
        assertTrue(shadowOf((VideoView) viewer.findViewById(R.id.videoView)).getVideoPath().endsWith("pump-in-action.mp4"));
    }
}
