/*
 * Connects a WebView page to native handlers. Construction registers a Java object as a JavaScript
 * global. After each page load, a script finds the page's bridge object and, for every method name
 * the two share, hands the bridge a callback that JSON-encodes its argument and calls the native
 * method. Those native methods decode the string or just log it.
 */
package com.velrifen.helper.fileviewer.WebViewBridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent

import timber.log.Timber

class AndroidWebViewInterface(context: Context, val webView: WebView) {

    val context = webView.context
    val version = 1
    val bridgeName = "VelriFenWebViewBridge";
    val interfaceName = "VelriFenAndroidInterface";

    init {
        webView.addJavascriptInterface(JSInterface(context), interfaceName)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, weburl: String) {
                // Runs on every finished load, so each newly loaded page gets its bridge wired
                // again.
                initialize()
            }
        }
    }

    fun initialize() {
        // The interface name is inserted without quotes in the hostReady call, so the page
        // receives the global interface object itself rather than its name.
        evalScript("""
            const bridge = window.${bridgeName};
            const android = window.${interfaceName};
            if (!bridge){ console.error("Bridge Not Found"); return; }
            if (!android){ console.error("Android interface not found"); return; }
            var androidInterfaceMethods = Object.getOwnPropertyNames(android);
            for (var i in androidInterfaceMethods){
                const method = androidInterfaceMethods[i];
                if (bridge.hasOwnProperty(method))
                    bridge[method](function(data){
                        android[method](JSON.stringify(data));
                    });
                else console.error("bridge does not implement android interface method: " + method);
            }
            bridge.hostReady($interfaceName);
        """)
    }

    private fun evalScript(js: String) {
        try {
            // Wrapping the script in an immediately invoked function lets its early return
            // statements stand, since they would be syntax errors at top level; the null callback
            // discards any result.
            webView.evaluateJavascript("(function(){$js})()", null)
        } catch (e: Exception) {
            Timber.d("VelriFenWebviewBridge: Failed to inject javascript")
        }
    }

    private class JSInterface(val context: Context) {

        @JavascriptInterface
        fun onWebViewReady(json: String) {
            Timber.d("Client is ready: $json");
        }

        @JavascriptInterface
        fun onWebViewEmailSend(json: String) {
            try{
                val gson = Gson()
                // Malformed JSON throws and is caught below; a parsed null, such as for the text
                // null, skips the send.
                val data = gson.fromJson(json, EmailData::class.java)
                if (data != null) {
                    // A mailto URI with an empty recipient limits the choice to email apps and
                    // leaves the address to the user.
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null))
                    intent.putExtra(Intent.EXTRA_SUBJECT, data.subject);
                    intent.putExtra(Intent.EXTRA_TEXT, data.body);
                    context.startActivity(Intent.createChooser(intent, "Send email..."))
                }
            }catch (e: Exception){
                Timber.d("SSError: WebViewBridgeInterface: onWebViewEmailSend: ${e.message}")
            }
        }

        @JavascriptInterface
        fun onWebViewFormSend(json: String) {
            Timber.d("Client submitted form data: $json");
            try {
                // Kept in table_formsubmissions until the upload sends it.
                HomebrewAnalyticsAgent.saveFormSubmission(json)
            } catch (e: Exception) {
                Timber.d("SSError: WebViewBridgeInterface: onWebViewFormSend: ${e.message}")
            }
        }

        @JavascriptInterface
        fun onWebViewAnalyticSend(json: String) {
            Timber.d("Client submitted analytic data: $json");
        }
    }
}
