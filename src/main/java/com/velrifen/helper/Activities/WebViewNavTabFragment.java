/*
 * Shows a web page inside the diagram fragment's layout. It inflates the web layout into the
 * inherited content frame, then in onViewCreated finds the WebView, enables JavaScript and loads
 * the address stored by WebViewNavTabActivity. The parent's onCreateView must run first, since it
 * sets contentFrame.
 */
package com.velrifen.helper.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.velrifen.helper.R;

public class WebViewNavTabFragment extends VelriFenDiagramFragment {

    private WebView webView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the web layout into the parent's content frame and attaches it there, so the
        // drawers and app bar stay around it.
        DataBindingUtil.inflate(inflater, R.layout.fragment_web_view_nav_tab, contentFrame, true);

        return mainView;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes contentFrame because the WebView was inflated into it.
        setupUI(contentFrame);
    }

    public void setupUI(View mainView) {
        webView = (WebView) mainView.findViewById(R.id.webView);
        setupWebSettings();
    }

    private void setupWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Reads the static address set in WebViewNavTabActivity.onCreate, which must run before
        // this fragment's views are created.
        webView.loadUrl(WebViewNavTabActivity.webAddress);
    }
}
