package com.jalrilin.pocketbaby.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HomeWebViewClient extends WebViewClient {

    final HomeWebActivity activity;

    HomeWebViewClient(HomeWebActivity homeWebActivity) {
        activity = homeWebActivity;
    }

    /**
     * Loads every link inside this WebView instead of handing it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        webview.loadUrl(s);
        return true;
    }
}
