/*
 * Shows a link-type content record in an in-app web view. The activity reads the file ID from its
 * intent, sets the orientation and, on first creation only, adds an HTMLviewerFragment. The
 * fragment reads the same extra, loads the record, enables JavaScript and storage settings, and
 * loads the record's link path. Navigation stays inside the web view except for URLs containing
 * ".pdf", which are sent to another app through ACTION_VIEW. The back key steps back through web
 * history before leaving the activity.
 */
package com.velrifen.helper.fileviewer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.models.ContentFile;
import com.velrifen.helper.myfiles.bookmarks.BookmarkableActivity;
import com.velrifen.helper.utilities.HelperUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HTMLviewer extends BookmarkableActivity {
    public static final String EXTRA_FILE_ID = "fileID";
    /**
     * Set only when onCreate adds the fragment. After a recreation with saved state it stays null,
     * and back-key handling falls to the default.
     */
    HTMLviewerFragment liveFragment;
    private static final String PDF_EXTENSION = ".pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        needsActionBar = true;
        needsHomeButton = true;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htmlviewer);

        String fileID = getIntent().getStringExtra(EXTRA_FILE_ID);
        setContentFileId(fileID);

        // When htmlviewer_portrait_mode is set, orientation follows the portrait_mode resource
        // through the base class; otherwise any sensor orientation is allowed.
        if (getResources().getBoolean(R.bool.htmlviewer_portrait_mode)) {
            setRequestedOrientationWithResource(getResources().getBoolean( R.bool.portrait_mode));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // The savedInstanceState check keeps a recreated activity on the restored fragment instead
        // of adding a second one.
        if (savedInstanceState == null) {

            liveFragment = new HTMLviewerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, liveFragment)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(liveFragment != null && liveFragment.getWebView() != null) {
            // Back goes to the previous page while the web view has history; otherwise the key is
            // handled normally and leaves the activity.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && liveFragment.getWebView().canGoBack()) {
                liveFragment.getWebView().goBack();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Fragment that shows the content file's link in a web view.
     */
    public static class HTMLviewerFragment extends Fragment {

        String fileID;
        ContentFile currentFile;
        WebView webView;

        public HTMLviewerFragment() {

        }

        public WebView getWebView() {
            return this.webView;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_htmlviewer, container, false);

            webView = (WebView) rootView.findViewById(R.id.webView);

            // The fragment has no arguments. It reads the ID from the host activity's intent and
            // casts the host to HTMLviewer, so it only works inside that activity.
            fileID = getActivity().getIntent().getStringExtra(HTMLviewer.EXTRA_FILE_ID);
            currentFile = ContentFileDAO.getContentFileForID(getActivity(), fileID);

            ((HTMLviewer) getActivity()).setShareFile(currentFile);

            // Both overloads are overridden because newer Android calls the WebResourceRequest
            // version and older versions call the String one. Returning true means the web view
            // does not load the URL again on its own after this handler.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
                {
                    // The check is a substring match, so a URL such as ?file=a.pdf also opens
                    // outside the app. Any other URL is loaded back into this same view.
                    if (request.getUrl().toString().contains(PDF_EXTENSION))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        startActivity(intent);
                    }
                    else {
                        view.loadUrl(request.getUrl().toString());
                    }
                   return true;
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains(PDF_EXTENSION))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });

            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // loadPage runs only after onCreateView has set webView and currentFile.
            loadPage();
        }

        @Override
        public void onPause() {
            super.onPause();

            // Forwarded so the web view pauses and resumes along with the fragment.
            if (webView != null) {
                webView.onPause();
            }
        }

        @Override
        public void onResume() {
            super.onResume();

            if (webView != null) {
                webView.onResume();
            }
        }

        private void loadPage() {
            // The page loads only with a non-empty link and connectivity. Otherwise a toast names
            // the failure, and a missing connection is reported before a missing URL.
            if(currentFile.getLinkPath() != null && currentFile.getLinkPath().length() != 0 && HelperUtil.isConnectedToInternet(null)) {

                webView.getSettings().setJavaScriptEnabled(true);

                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true);

                // Enable html 5 database.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    try {
                        Log.d("On Enabling", "Enabling HTML5-Features");
                        // The storage settings go through reflection, so a method missing from the
                        // running WebSettings is caught and logged instead of failing the page.
                        // Settings before the missing one still take effect, the ones after it are
                        // skipped, and the page still loads.
                        Method m1 = WebSettings.class.getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
                        m1.invoke(settings, Boolean.TRUE);

                        Method m2 = WebSettings.class.getMethod("setDatabaseEnabled", new Class[]{Boolean.TYPE});
                        m2.invoke(settings, Boolean.TRUE);

                        Method m3 = WebSettings.class.getMethod("setDatabasePath", new Class[]{String.class});
                        m3.invoke(settings, "/data/data/" + getActivity().getPackageName() + "/databases/");

                        Method m4 = WebSettings.class.getMethod("setAppCacheMaxSize", new Class[]{Long.TYPE});
                        // The size is 1024*1024*8 = 8,388,608 bytes, or 8 MB. The int is boxed to
                        // an Integer for invoke, and reflection widens it to the long parameter.
                        m4.invoke(settings, 1024*1024*8);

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

                webView.getSettings().setBuiltInZoomControls(true);
                // Zoom controls are switched on before the link is loaded.
                webView.loadUrl(currentFile.getLinkPath());
            }
            else {
                if(!HelperUtil.isConnectedToInternet(null)) {
                    Toast.makeText(getActivity(), "No internet available.", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getActivity(), "URL not found.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
