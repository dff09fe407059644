package com.jalrilin.pocketbaby.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrilin.pocketbaby.BaseActivity;

/**
 * Keeps a web page's links inside its WebView and shows a load error as a toast; the other web
 * pages' clients are this one.
 */
public class HomeWebViewClient extends WebViewClient {

    final BaseActivity activity;

    public HomeWebViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads every link inside this WebView instead of handing it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the load is handled here, since loadUrl above has
        // already started it.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the description is shown; the error code and failing URL are not used.
        activity.showToast(description);
    }
}
