/*
 * Unpacks a zipped HTML5 package from a content file and shows its HTML entry page in a WebView.
 * The activity adds PlaceholderFragment once. The fragment loads the ContentFile named by the
 * fileID extra, unzips it with ZipDecompressor, and loads the resulting HTML file from disk with
 * JavaScript and file access enabled, attaching AndroidWebViewInterface to the WebView. A failed
 * unzip ends the activity with a toast, and on resume the action bar title shows the file's
 * readable name.
 */
package com.velrifen.helper.fileviewer;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrifen.helper.R;
import com.velrifen.helper.Activities.VelriFenBaseActivity;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.fileviewer.WebViewBridge.AndroidWebViewInterface;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.myfiles.bookmarks.BookmarkableActivity;
import com.velrifen.helper.utilities.ZipDecompressor;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZipHTMLviewer extends BookmarkableActivity {

    /**
     * Intent extra with the content file id; the fragment reads it from the host's intent.
     */
    public static String EXTRA_FILE_ID = "fileID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        needsActionBar = true;
        needsHomeButton = true;
        super.onCreate(savedInstanceState);
        setContentFileId(getIntent().getStringExtra(EXTRA_FILE_ID));
        setContentView(R.layout.activity_zip_htmlviewer);
        // The fragment is added only on first creation, because a recreated activity gets its
        // fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    public static class PlaceholderFragment extends Fragment {

        WebView webView;
        String fileID, zipPath, readableName, linkPath;
        ContentFile currentFile = null;
        /**
         * Entry page from an earlier onCreateView on the same instance; when it is already set,
         * the archive is not unzipped again.
         */
        File HTMLfile = null;
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_zip_htmlviewer, container, false);
            fileID = getActivity().getIntent().getStringExtra(EXTRA_FILE_ID);
            currentFile = ContentFileDAO.getContentFileForID(getActivity(), fileID);
            ((ZipHTMLviewer)getActivity()).setShareFile(currentFile);
            webView = (WebView) rootView.findViewById(com.velrifen.helper.R.id.webView);
            zipPath = currentFile.getAbsolutePath(getContext());

            if (HTMLfile == null) {
                // The decompressor takes the archive's absolute path and its file name and reports
                // the HTML entry file after unzip; a null or missing file means there is no page
                // to show.
                ZipDecompressor zipDecompressor = new ZipDecompressor(getActivity(), zipPath, currentFile.getFileName());
                zipDecompressor.unzip();
                HTMLfile = zipDecompressor.getHTMLfile();
            }
            if (HTMLfile == null || !HTMLfile.exists()){
                Toast.makeText(getActivity(), "Error unzipping HTML5 file. Please contact an administrator.", Toast.LENGTH_LONG).show();
                getActivity().finish();
                // After finish, returning null leaves the fragment with no view while the activity
                // closes.
                return null;
            }
            ((ZipHTMLviewer) getActivity()).setShareFile(currentFile);
            webView.loadUrl("file://" + HTMLfile.getAbsolutePath());

            webView.getSettings().setJavaScriptEnabled(true);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);

            // The bridge is constructed only for what it does to the WebView; this code does not
            // keep the instance.
            new AndroidWebViewInterface(getContext(), webView);

            // Each WebSettings method is looked up by name and called by reflection. If a lookup
            // or call throws, the exception is logged and every call after it in the block is
            // skipped.
            if (Build.VERSION.SDK_INT >= 5) {
                try {
                    Log.d("On Enabling", "Enabling HTML5-Features");
                    Method m1 = WebSettings.class.getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
                    m1.invoke(settings, Boolean.TRUE);

                    Method m2 = WebSettings.class.getMethod("setDatabaseEnabled", new Class[]{Boolean.TYPE});
                    m2.invoke(settings, Boolean.TRUE);

                    Method m3 = WebSettings.class.getMethod("setDatabasePath", new Class[]{String.class});
                    m3.invoke(settings, "/data/data/" + getActivity().getPackageName() + "/databases/");

                    Method m4 = WebSettings.class.getMethod("setAppCacheMaxSize", new Class[]{Long.TYPE});
                    // 1024 * 1024 * 8 = 8,388,608 bytes, passed as a boxed int and widened to the
                    // long parameter by invoke.
                    m4.invoke(settings, 1024 * 1024 * 8);

                    Method m5 = WebSettings.class.getMethod("setAppCachePath", new Class[]{String.class});
                    m5.invoke(settings, "/data/data/" + getActivity().getPackageName() + "/cache/");

                    Method m6 = WebSettings.class.getMethod("setAppCacheEnabled", new Class[]{Boolean.TYPE});
                    m6.invoke(settings, Boolean.TRUE);

                    Log.d("On Enabling", "Enabled HTML5-Features");
                } catch (NoSuchMethodException e) {
                    Log.e("On Enabling", "Reflection fail", e);
                } catch (InvocationTargetException e) {
                    Log.e("On Enabling", "Reflection fail", e);
                } catch (IllegalAccessException e) {
                    Log.e("On Enabling", "Reflection fail", e);
                }
            }
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The title is set again on every resume, and only when the action bar exists; the
            // cast requires the host to be a VelriFenBaseActivity.
            if (currentFile != null) {
                VelriFenBaseActivity activity = (VelriFenBaseActivity) getActivity();
                if (activity.getSupportActionBar() != null) activity.getSupportActionBar().setTitle(currentFile.getReadableName());
            }
        }

    }
}
