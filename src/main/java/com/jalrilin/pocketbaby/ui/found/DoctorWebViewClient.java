package com.jalrilin.pocketbaby.ui.found;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DoctorWebViewClient extends WebViewClient {

    final DoctorDetailActivity activity;

    DoctorWebViewClient(DoctorDetailActivity doctordetailactivity) {
        activity = doctordetailactivity;
    }

    /**
     * Loads every link inside this WebView instead of handing it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        webview.loadUrl(s);
        return true;
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {
        activity.showToast(s);
    }
}
