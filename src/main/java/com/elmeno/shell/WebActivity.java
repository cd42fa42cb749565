/*
 * Opens one page, given by the caller, in a JavaScript-enabled WebView that is the entire content
 * view.
 */
package com.elmeno.shell;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the URL passed in the "data_aty1" extra in a WebView that fills the window.
 */
public class WebActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // The test asserts that this setting is on.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The intent extra is the only source of the page, and the code does not check for a
        // missing extra.
        webView.loadUrl(getIntent().getStringExtra("data_aty1"));
    }
}
